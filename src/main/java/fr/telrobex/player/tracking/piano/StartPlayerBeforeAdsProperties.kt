/*
 * Builds the playback-start property map for a start that comes before ads. It matches the
 * after-ads variant but leaves out the start-preference group, which needs the tracker's context.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent

private class StartPlayerBeforeAdsProperties(
    private val event: FtvPlayerTrackEvent.PlayerStartEvent,
    private val tracker: PianoTracker,
    private val eventName: String,
) : () -> Map<String, String> {
    /**
     * Maps are joined left to right, so a later group overrides any equal key set by an earlier
     * one.
     */
    override fun invoke(): Map<String, String> =
        PianoHelper.run {
            tracker.buildSpecificProperties(
                eventName = eventName,
                eventContext = event,
                actionLog = event.video.getPlayOriginKey(),
            ) +
                buildProvenanceProperties(event) +
                buildCategoriesProperties(event) +
                buildVideoAdditionalProperties(event) +
                buildLoggedStatusAndZoneProperties(event, tracker.loginRequired) +
                buildPrerollAdsProperties(event)
        }
}
