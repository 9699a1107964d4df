/*
 * Builds properties for a displayed recommendation by merging the given recommendation map with
 * the tracker's shared properties, logged under a fixed action.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent

private class RecommendationViewedProperties(
    private val recommendationMap: Map<String, String>,
    private val tracker: PianoTracker,
    private val eventName: String,
    private val event: FtvPlayerTrackEvent.RecommendationEvent,
) : () -> Map<String, String> {
    /**
     * With map plus, the tracker's keys replace equal keys in the recommendation map.
     */
    override fun invoke(): Map<String, String> =
        recommendationMap +
            tracker.buildSpecificProperties(
                eventName = eventName,
                eventContext = event,
                actionLog = "reco_affichee",
            )
}
