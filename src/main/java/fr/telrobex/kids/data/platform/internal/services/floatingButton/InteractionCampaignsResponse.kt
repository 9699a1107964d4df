/*
 * Deserialized interaction campaign whose JSON keys type, background_color, text_color and actions
 * map to differently named properties.
 */
package fr.telrobex.kids.data.platform.internal.services.floatingButton

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type, id and actions must be present; the other fields default to null or empty.
 */
@Serializable
data class InteractionCampaignsResponse(
    @SerialName("type") val videoGroupType: String,
    val id: Long,
    val accessibility: String? = null,
    val text: String = "",
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("text_color") val textColor: String? = null,
    val visuals: List<String> = emptyList(),
    @SerialName("actions") val interactions: List<InteractionResponse>,
)
