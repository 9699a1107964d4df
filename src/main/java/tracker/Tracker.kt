/*
 * Tracking facade that sends events and exposes page properties and provider types. It also holds
 * state that shapes those events: enablement, logger, mini player, analytics context, category,
 * and a consent level set per provider.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.MiniPlayer
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracking.config.AnalyticsStatus
import tracking.config.PageProperties
import tracking.config.TrackingProvider

interface Tracker {
    fun setEnabled(enabled: Boolean)
    fun setLogger(logger: Logger)
    val trackerTypes: List<TrackingProvider>
    fun sendEvent(event: TrackingEvent)
    val configuration: PageProperties
    fun setMiniPlayer(miniPlayer: MiniPlayer)
    fun setContext(context: AnalyticsStatus)
    fun setCategory(category: TrackingCategory)
    fun setTrackingLevel(type: TrackingProvider, level: TrackingLevel)
}
