/*
 * Contract to track an event for a season and media group, or cancel.
 */
package mivezo

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface MiveZoExecutor{
    fun trackEvent(seasonTitle: String, mediaGroupId: EntityId, event: TrackingEvent)
    fun cancel()
}
