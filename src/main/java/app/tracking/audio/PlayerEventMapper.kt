/*
 * Turns an audio player event into a TrackingEvent that carries the event's name and a map of
 * string attributes. toTrackingEvent picks the attribute set for the event's subtype through
 * buildAttributes. Both helpers then drop empty values and sanitize the rest.
 */
package app.tracking.audio

import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import tracking.TrackingEvent
import tracker.sanitize

class PlayerEventMapper(private val event: AudioPlayerEvent) {

    private fun buildAttributes(): Map<String, Any> {
        return when (event) {
            is AudioPlayerEvent.PlayerStart -> startAttributes(event)
            is AudioPlayerEvent.PlayerInteraction -> interactionAttributes(event)
        }
    }

    private fun interactionAttributes(event: AudioPlayerEvent.PlayerInteraction): Map<String, Any> = mapOf(
        "feature" to event.feature,
        "feature_status" to event.featureStatus,
        "player_type" to event.playerType,
    )
        .filter { it.value.isNotEmpty() }
        .mapValues { sanitize(it.value) }

    /**
     * Null content fields become empty strings, so the filter drops them like any other empty
     * value. For example, a null contentTitle leaves no content_title key, and a null contentId is
     * turned into an empty string before toString, so it is dropped too.
     */
    private fun startAttributes(event: AudioPlayerEvent.PlayerStart): Map<String, Any> = mapOf(
        "feature" to event.feature,
        "feature_status" to event.featureStatus,
        "player_type" to event.playerType,
        "broadcasting_type" to event.broadcastingType,
        "content_type" to (event.contentType ?: ""),
        "content_title" to (event.contentTitle ?: ""),
        "content_id" to (event.contentId ?: "").toString(),
    )
        .filter { it.value.isNotEmpty() }
        .mapValues { sanitize(it.value) }

    fun toTrackingEvent(): TrackingEvent =
        TrackingEvent(
            name = event.eventName,
            attributes = buildAttributes(),
        )
}
