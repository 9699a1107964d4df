/*
 * Implementations carry out home button actions, each call receiving the tracking event to report.
 */
package home.actions

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface HomeActionExecutor {
    fun addFavorites(event: TrackingEvent)

    fun loadMoreVideoGroups(event: TrackingEvent)
}
