/*
 * Builds the playback-start property map for a start that follows ads. Shared tracker properties,
 * logged under the video's play-origin key, are merged with the provenance, category,
 * start-preference, video, login/zone and preroll-ad groups from PianoHelper.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent

private class StartPlayerAfterAdsProperties(
    private val event: FtvPlayerTrackEvent.PlayerStartEvent,
    private val tracker: PianoTracker,
    private val eventName: String,
) : () -> Map<String, String> {
    /**
     * Maps are joined left to right, so a later group overrides any key already set by an earlier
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
                buildStartPrefsProperties(tracker.context, event) +
                buildVideoAdditionalProperties(event) +
                buildLoggedStatusAndZoneProperties(event, tracker.loginRequired) +
                buildPrerollAdsProperties(event)
        }
}
