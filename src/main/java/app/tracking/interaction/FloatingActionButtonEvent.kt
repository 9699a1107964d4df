/*
 * Turns a floating action button interaction into one Piano event. The interaction's case picks
 * both the action type and the click label, and track sends a payload built from them. Parameters
 * are rebuilt on each track call, with empty values dropped and the rest slugified before sending.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.FloatingActionButtonInteraction
import tracking.piano.PianoTracker2
import tracker.slugify

internal class FloatingActionButtonEvent(
    private val interaction: FloatingActionButtonInteraction
) : TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(pianoEvent = EventPayload(actionType = eventType.value, params = buildParams()))
    }

    /**
     * Empty entries are removed before slugify. For example, a FloatingButtonInteraction has an
     * empty click label, so its payload carries only the feature key.
     */
    private fun buildParams(): Map<String, String> =
        mapOf(
            FEATURE to feature,
            CLICK to clickLabel,
        )
            .filter { it.value.isNotEmpty() }
            .mapValues { it.value.slugify() }

    private val clickLabel: String
        get() = when (interaction) {
            is FloatingActionButtonInteraction.FloatingButtonChildInteraction -> interaction.click
            is FloatingActionButtonInteraction.FloatingButtonInteraction -> ""
        }

    private val feature: String
        get() = interaction.feature

    private val eventType: ActionType
        get() = when (interaction) {
            FloatingActionButtonInteraction.FloatingButtonInteraction -> ActionType.Impression
            is FloatingActionButtonInteraction.FloatingButtonChildInteraction -> ActionType.Click
        }

    companion object {
        private const val CLICK = "click"
        private const val FEATURE = "feature"
    }
}
