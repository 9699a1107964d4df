/*
 * Sends a technical error interaction as a click event whose only parameter is its slugified click
 * text.
 */
package app.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.interaction.TechnicalErrorInteraction
import tracking.event.EventPayload
import tracker.slugify
import tracking.piano.PianoTracker2

class TechnicalErrorEvent(
    private val interaction: TechnicalErrorInteraction,
) : TrackableEvent {

    override fun track(tracker: PianoTracker2) =
        tracker.sendEvent(EventPayload(ActionType.Click.value, buildParams()))

    /**
     * An empty clickText removes the only entry, so the event goes out with no parameters.
     */
    private fun buildParams(): Map<String, String> = mapOf(
        "click" to interaction.clickText,
    ).filterValues { it.isNotEmpty() }
        .mapValues { it.value.slugify() }
}
