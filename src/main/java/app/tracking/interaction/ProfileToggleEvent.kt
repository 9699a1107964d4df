/*
 * Sends a Piano click event for a profile toggle, naming the toggle and its new state.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProfileInteraction
import tracking.piano.PianoTracker2
import tracking.piano.onOff
import tracker.slugify

internal class ProfileToggleEvent(
    private val interaction: ProfileInteraction
) : TrackableEvent {

    /**
     * The click key always holds the toggle constant. The status is onOff applied to isEnabled.
     * Like the toggle name, it is dropped if empty and slugified otherwise.
     */
    private fun buildParams(): Map<String, String> =
        mapOf(
            CLICK_TYPE to CLICK_TOGGLE,
            TOGGLE_NAME to interaction.toggleName,
            TOGGLE_STATUS to onOff(interaction.isEnabled)
        ).filter { it.value.isNotEmpty() }
            .mapValues { it.value.slugify() }

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(EventPayload(ActionType.Click.value, buildParams()))
    }

    companion object {
        private const val CLICK_TYPE = "click"
        private const val CLICK_TOGGLE = "toggle"
        private const val TOGGLE_NAME = "toggle_name"
        private const val TOGGLE_STATUS = "toggle_status"
    }
}
