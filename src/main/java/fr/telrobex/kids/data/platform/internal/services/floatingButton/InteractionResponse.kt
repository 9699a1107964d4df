/*
 * Serializable interaction with an icon, label and target URL, all required.
 */
package fr.telrobex.kids.data.platform.internal.services.floatingButton

import kotlinx.serialization.Serializable

@Serializable
data class InteractionResponse(
    val icon: String,
    val label: String,
    val url: String,
)
