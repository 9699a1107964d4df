/*
 * Maps each home action to its fixed tracking event object, so HomeActionFactory has one place to
 * choose events.
 */
package home.actions

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SliderInteraction

class HomeEventFactory {

    fun openFavoritesEvent(): TrackingEvent = Interaction.OpenFavoritesInteraction

    fun loadMoreProgramsEvent(): TrackingEvent = SliderInteraction.LoadMoreProgramsInteraction
}
