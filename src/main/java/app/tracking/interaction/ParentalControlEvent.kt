/*
 * Maps a parental-control interaction to a Piano event: showing the control is an impression, and
 * a wrong code entry is a click. The action type is fixed once at construction, while the
 * parameters are rebuilt on each track call.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlInteraction
import tracking.piano.PianoTracker2
import tracker.slugify

internal class ParentalControlEvent(
    private val interaction: ParentalControlInteraction
) : TrackableEvent {

    private val eventType = getEventType()

    /**
     * For ShowParentalControl the error entry is empty and gets filtered out. That leaves only the
     * slugified trigger value under the feature key.
     */
    private fun buildParams(): Map<String, String> =
        mapOf(
            FEATURE to interaction.parentalControlTrigger.value,
            ERROR_MESSAGE_LABEL to errorMessage
        ).filter { it.value.isNotEmpty() }
            .mapValues { it.value.slugify() }

    private val errorMessage: String
        get() = if (interaction is ParentalControlInteraction.ParentalControlError) "code_errone" else ""

    private fun getEventType(): ActionType {
        return when (interaction) {
            is ParentalControlInteraction.ShowParentalControl -> ActionType.Impression
            is ParentalControlInteraction.ParentalControlError -> ActionType.Click
        }
    }

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(EventPayload(eventType.value, buildParams()))
    }

    private companion object {
        const val FEATURE = "feature"
        const val ERROR_MESSAGE_LABEL = "error_message"
    }
}
