package fr.telrobex.kids.presentation.models

/** An in-app notification shown over the TV screen for [durationMillis]. */
data class NotificationItem(
    val title: String,
    val message: String? = null,
    val durationMillis: Long = 4_000L,
)
