/*
 * Reports any DownloadsInteractions subtype as a click event with its click text and page state,
 * dropping empty values and slugifying the rest. The type parameter T only narrows what the
 * constructor accepts.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadsInteractions
import tracker.slugify
import tracking.piano.PianoTracker2

class DownloadsTrackingEvent<T : DownloadsInteractions>(private val interaction: T) :
    TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(EventPayload(actionType = ActionType.Click.value, params = buildParams()))
    }

    private fun buildParams(): Map<String, String> = buildMap {
        put("click", interaction.clickTextDescription)
        put("page_state", interaction.pageState)
    }.filterValues { it.isNotEmpty() }.mapValues { slugify(it.value) }
}
