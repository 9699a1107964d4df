/*
 * Reports a click in a podcast list as a Piano click event carrying the clicked label, the item's
 * position, its content type and its title.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.PodcastListClickInteraction
import tracking.piano.PianoTracker2

internal class PodcastListClickEvent(
    private val interaction: PodcastListClickInteraction
) : TrackableEvent {

    /**
     * Values are sent as given, with no filtering or slugify step, so empty strings still go out.
     * Position is only turned into text, so 3 becomes "3".
     */
    private fun buildParams(): Map<String, String> =
        mapOf(
            CLICK to interaction.click,
            POSITION to interaction.position.toString(),
            CONTENT_TYPE to interaction.contentType,
            CONTENT_TITLE to interaction.contentTitle
        )

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(pianoEvent = EventPayload(actionType = ActionType.Click.value, params = buildParams()))
    }

    private companion object {
        private const val CLICK = "click"
        private const val CONTENT_TITLE = "content_title"
        private const val CONTENT_TYPE = "content_type"
        private const val POSITION = "position"
    }
}
