/*
 * Builds one tracker event from a DashboardInteraction. ShowAbout becomes an impression carrying
 * its feature name. LoadMoreProgramsConsumption becomes a click with fixed zone and click labels.
 * page_state is sent for both, empty values are dropped and the rest are slugified.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DashboardInteraction
import tracker.slugify
import tracking.piano.PianoTracker2

class DashboardTrackingEvent(private val interaction: DashboardInteraction) : TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(EventPayload(actionType = eventType.value, params = buildParams()))
    }

    private fun buildParams(): Map<String, String> = buildMap {
        put("feature", featureName)
        put("zone", zone)
        put("click", loadMoreClick)
        put("page_state", interaction.pageState)
    }.filterValues { it.isNotEmpty() }.mapValues { slugify(it.value) }

    private val featureName: String
        get() = (interaction as? DashboardInteraction.ShowAbout)?.featureName ?: ""

    private val loadMoreClick: String
        get() = when (interaction) {
            is DashboardInteraction.LoadMoreProgramsConsumption -> "voir_plus"
            else -> ""
        }

    private val zone: String
        get() = when (interaction) {
            is DashboardInteraction.LoadMoreProgramsConsumption -> "dashboard_heros"
            else -> ""
        }

    /**
     * The when has no else branch, so it compiles only while these two cases cover every
     * DashboardInteraction. A new subtype must get a branch here.
     */
    private val eventType: ActionType
        get() = when (interaction) {
            is DashboardInteraction.ShowAbout -> ActionType.Impression
            is DashboardInteraction.LoadMoreProgramsConsumption -> ActionType.Click
        }
}
