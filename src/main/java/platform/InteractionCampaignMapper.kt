/*
 * Maps remote floating-button campaign responses into a FloatingButtonConfig, keeping campaign
 * order and dropping interactions whose URL fails a pattern check.
 */
package platform

import app.catalog.Campaign
import app.catalog.EssentialPurposeBinding
import app.catalog.FloatingButtonConfig
import fr.telrobex.kids.data.platform.internal.services.floatingButton.InteractionCampaignsResponse
import fr.telrobex.kids.data.platform.internal.services.floatingButton.InteractionResponse

fun List<InteractionCampaignsResponse>.mapCampaigns(): FloatingButtonConfig =
    FloatingButtonConfig(campaigns = map(InteractionCampaignsResponse::toCampaign))

/**
 * A null accessibility text becomes an empty string; the other fields pass through unchanged.
 */
private fun InteractionCampaignsResponse.toCampaign() = Campaign(
    videoGroupType = videoGroupType,
    id = id,
    accessibility = accessibility ?: "",
    text = text,
    textColor = textColor,
    backgroundColor = backgroundColor,
    visuals = visuals,
    interactions = interactions.map { it.toInteraction() }.filter { it.url.isValidUrl() },
)

private fun InteractionResponse.toInteraction() = with(this) { EssentialPurposeBinding(icon, label, url) }

/**
 * Requires an http or https scheme, at least two allowed characters, then a dot and 2 to 6
 * lowercase letters. A match anywhere in the string is enough, and a string without the scheme
 * fails.
 */
private fun String.isValidUrl(): Boolean {
    val regex =
        """((http|https)://)(www.)?[a-zA-Z0-9@:%._+~#?&/=]{2,256}\.[a-z]{2,6}\b([-a-zA-Z0-9@:%._+~#?&/=]*)"""
            .toRegex()
    return regex.containsMatchIn(this)
}
