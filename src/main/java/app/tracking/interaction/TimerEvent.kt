/*
 * Sends a timer selection as a click event, with the selected page state as the click value and
 * the preselected one as page_state.
 */
package app.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.interaction.TimerInteraction
import tracking.event.EventPayload
import tracking.piano.PianoTracker2

class TimerEvent(private val interaction: TimerInteraction.SetTimer) : TrackableEvent {

    override fun track(tracker: PianoTracker2) =
        tracker.sendEvent(EventPayload(ActionType.Click.value, buildParams()))

    /**
     * Empty states are dropped rather than sent, and the remaining values go out unchanged, with
     * no slugification step.
     */
    private fun buildParams(): Map<String, String> {
        return mapOf(
            "click" to selectedPageState(interaction),
            "page_state" to preselectedPageState(interaction)
        ).filterValues { it.isNotEmpty() }
    }

    private fun selectedPageState(timer: TimerInteraction.SetTimer) = timer.selectedPageState
    private fun preselectedPageState(timer: TimerInteraction.SetTimer) = timer.preselectedPageState
}
