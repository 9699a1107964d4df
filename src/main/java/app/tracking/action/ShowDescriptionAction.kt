/*
 * Button whose click asks LorsaRelExecutor to show the description of the given media group and
 * record the event.
 */
package app.tracking.action

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

internal data class ShowDescriptionAction(
    private val executor: LorsaRelExecutor,
    private val event: TrackingEvent,
    private val mediaGroupId: EntityId,
) : ActionButton(execute = { executor.showDescription(event, mediaGroupId) })
