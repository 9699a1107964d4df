/*
 * An action button that, when executed, passes its fixed season title, group id and tracking event
 * to the executor's trackEvent.
 */
package mivezo

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

data class SelectSeasonAction(
    private val executor: MiveZoExecutor,
    private val seasonTitle: String,
    private val mediaGroupId: EntityId,
    private val event: TrackingEvent
) : ActionButton(
    execute = { executor.trackEvent(seasonTitle, mediaGroupId, event) })
