/*
 * Builds properties for a watch action on a recommendation by merging the origin map with the
 * tracker's shared properties, logged under a fixed action.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent

private class RecommendationWatchProperties(
    private val originMap: Map<String, String>,
    private val tracker: PianoTracker,
    private val eventName: String,
    private val event: FtvPlayerTrackEvent.RecommendationEvent,
) : () -> Map<String, String> {
    /**
     * With map plus, the tracker's keys replace equal keys in the origin map.
     */
    override fun invoke(): Map<String, String> =
        originMap +
            tracker.buildSpecificProperties(
                eventName = eventName,
                eventContext = event,
                actionLog = "regarder",
            )
}
