/*
 * Builds the playback-start property map for a start with no ads. It passes the event's no-ads
 * cause to the shared builder, keeps the start-preference group and leaves out the preroll-ad
 * group.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent

private class StartPlayerWithoutAdsProperties(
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
                cause = event.getStartNoAdsCause(),
            ) +
                buildProvenanceProperties(event) +
                buildCategoriesProperties(event) +
                buildStartPrefsProperties(tracker.context, event) +
                buildVideoAdditionalProperties(event) +
                buildLoggedStatusAndZoneProperties(event, tracker.loginRequired)
        }
}
