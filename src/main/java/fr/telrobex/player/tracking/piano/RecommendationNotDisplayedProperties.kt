/*
 * Builds properties for a recommendation that was not displayed by merging the given
 * recommendation map with the tracker's shared properties, logged under a fixed action with an
 * optional cause.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent

private class RecommendationNotDisplayedProperties(
    private val recommendationMap: Map<String, String>,
    private val tracker: PianoTracker,
    private val eventName: String,
    private val event: FtvPlayerTrackEvent.RecommendationEvent,
    private val cause: String?,
) : () -> Map<String, String> {
    /**
     * With map plus, keys from the tracker's result replace equal keys from the recommendation
     * map.
     */
    override fun invoke(): Map<String, String> =
        recommendationMap +
            tracker.buildSpecificProperties(
                eventName = eventName,
                eventContext = event,
                actionLog = "reco_non_affichee",
                cause = cause,
            )
}
