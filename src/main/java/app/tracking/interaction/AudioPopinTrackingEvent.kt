/*
 * Turns one AudioPopinInteraction into a single tracker event. OpenPopin is reported as an
 * impression and every other interaction as a click, with feature, click and cause as the
 * parameters.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AudioPopinInteraction
import tracker.slugify
import tracking.piano.PianoTracker2

class AudioPopinTrackingEvent(private val interaction: AudioPopinInteraction) : TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(EventPayload(actionType = eventType.value, params = buildParams()))
    }

    /**
     * Empty values are removed before slugify runs. An OpenPopin has an empty click, so it sends
     * only feature and cause, and only those that are non-empty.
     */
    private fun buildParams(): Map<String, String> = buildMap {
        put("feature", interaction.feature)
        put("click", click)
        put("cause", interaction.cause)
    }.filterValues { it.isNotEmpty() }.mapValues { slugify(it.value) }

    private val click
        get() = when (interaction) {
            is AudioPopinInteraction.CancelPopin -> interaction.click
            is AudioPopinInteraction.ConfirmPopin -> interaction.click
            else -> ""
        }

    private val eventType: ActionType
        get() = when (interaction) {
            is AudioPopinInteraction.OpenPopin -> ActionType.Impression
            else -> ActionType.Click
        }

}
