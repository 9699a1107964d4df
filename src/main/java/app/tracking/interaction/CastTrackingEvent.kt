/*
 * Reports a cast interaction as a click event carrying its click text, but only while no cast
 * session is connected.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.CastInteraction
import tracker.slugify
import tracking.piano.PianoTracker2

class CastTrackingEvent(private val interaction: CastInteraction) : TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        if(isNotConnected) {
            tracker.sendEvent(EventPayload(actionType = ActionType.Click.value, params = buildParams()))
        }
    }

    /**
     * A null isCastConnected counts as not connected, so the event is still sent in that case.
     */
    private val isNotConnected: Boolean
        get() = interaction.isCastConnected != true

    /**
     * When clickTextDescription is empty the event goes out with no parameters.
     */
    private fun buildParams(): Map<String, String> = buildMap {
        put("click", interaction.clickTextDescription)
    }.filterValues { it.isNotEmpty() }.mapValues { slugify(it.value) }

}
