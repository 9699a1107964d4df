/*
 * Single-method callback that submits a program rating together with its tracking event.
 */
package dashboard.information

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

fun interface ProgramRatingExecutor {
    fun submitRating(id: EntityId, rating: Int, eventInteraction: TrackingEvent)
}
