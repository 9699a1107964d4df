/*
 * Reports the choice of a video in a program's playlist as a Piano click event. Program, title and
 * id come from the video's tracking metadata. Label, content type, zone and position come from the
 * interaction itself.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProgramDetailsInteraction
import tracking.piano.PianoTracker2
import tracker.slugify

internal class SelectPlaylistVideoEvent(
    private val interaction: ProgramDetailsInteraction.SelectPlaylistVideo
) : TrackableEvent {

    /**
     * Every value is turned into text before filtering, so numeric fields are never dropped: a
     * position of 0 becomes "0", which is not empty. Only empty strings, such as a blank zone or
     * program, are removed before slugify.
     */
    private fun buildParams(): Map<String, String> =
        mapOf(
            CLICK to interaction.actionText,
            PROGRAM to interaction.videoTrackingMetadata.program,
            CONTENT_TYPE to interaction.contentType,
            CONTENT_TITLE to interaction.videoTrackingMetadata.contentTitle,
            CONTENT_ID to interaction.videoTrackingMetadata.contentId.toString(),
            ZONE to interaction.zone,
            POSITION to interaction.position.toString()
        )
            .filter { it.value.isNotEmpty() }
            .mapValues { it.value.slugify() }

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(pianoEvent = EventPayload(actionType = ActionType.Click.value, params = buildParams()))
    }

    internal companion object {
        internal const val CLICK = "click"
        internal const val CONTENT_ID = "content_id"
        internal const val CONTENT_TITLE = "content_title"
        internal const val CONTENT_TYPE = "content_type"
        internal const val POSITION = "position"
        internal const val PROGRAM = "program"
        internal const val ZONE = "zone"
    }
}
