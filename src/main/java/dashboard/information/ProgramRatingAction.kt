/*
 * Wraps a program rating as an ActionButton whose execute lambda passes the stored group id,
 * rating value and tracking event to the executor.
 */
package dashboard.information

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

/**
 * As a data class, equality covers the executor, id, rating, drawable, description and event.
 */
internal data class ProgramRatingAction(private val executor: ProgramRatingExecutor,
                               private val mediaGroupId: EntityId,
                               private val rating: Int,
                               override val drawableId: Int?,
                               override val description: String,
                               private val event: TrackingEvent) : ActionButton(
    description = description,
    drawableId = drawableId,
    execute = { executor.submitRating(mediaGroupId, rating, event) }
)
