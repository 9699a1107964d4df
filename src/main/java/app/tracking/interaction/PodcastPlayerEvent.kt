/*
 * Reports a podcast player action as a Piano click event carrying the click label, feature,
 * content type, title and content id.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.PodcastPlayerInteraction
import tracking.piano.PianoTracker2

internal class PodcastPlayerEvent(
    private val interaction: PodcastPlayerInteraction
) : TrackableEvent {

    /**
     * This map is sent exactly as built: empty values are kept and nothing is slugified. The
     * content id is converted with toString, so 42 is sent as "42".
     */
    private fun buildParams(): Map<String, String> =
        mapOf(
            CLICK to interaction.click,
            FEATURE to interaction.feature,
            CONTENT_TYPE to interaction.contentType,
            CONTENT_TITLE to interaction.contentTitle,
            CONTENT_ID to interaction.contentId.toString()
        )


    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(pianoEvent = EventPayload(actionType = ActionType.Click.value, params = buildParams()))
    }

    private companion object {
        private const val CLICK = "click"
        private const val CONTENT_ID = "content_id"
        private const val CONTENT_TITLE = "content_title"
        private const val CONTENT_TYPE = "content_type"
        private const val FEATURE = "feature"
    }
}
