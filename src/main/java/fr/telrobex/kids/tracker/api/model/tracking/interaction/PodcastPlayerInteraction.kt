/*
 * Tracking event for a click on the podcast player, with the feature and content type always
 * fixed.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

data class PodcastPlayerInteraction(
    val click: String,
    val contentTitle: String,
    val contentId: Long,
) : Interaction() {
    val feature: String = "player_audio"
    val contentType: String = "audio"
}
