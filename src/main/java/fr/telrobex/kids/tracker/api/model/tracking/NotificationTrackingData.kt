package fr.telrobex.kids.tracker.api.model.tracking

import java.util.Date

/**
 * What is known of an opened push notification.
 */
data class NotificationTrackingData(
    val id: String,
    val title: String,
    val body: String,
    val openedAt: Date,
)
