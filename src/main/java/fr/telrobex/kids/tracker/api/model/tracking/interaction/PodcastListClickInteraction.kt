/*
 * Tracking event for a podcast picked from a list. The click and content title values simply read
 * back origin and title, and the content type is always "podcast".
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * A podcast tile chosen in the podcast list; origin is the click label.
 */
data class PodcastListClickInteraction(
    val title: String,
    val position: Int,
    val origin: String,
) : Interaction() {
    val click: String get() = origin
    val contentType: String = "podcast"
    val contentTitle: String get() = title
}
