/*
 * Highlight tracking actions, each carrying the Highlight involved: when it is displayed, and when
 * its pin or its tile is clicked.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.webservice.model.highlights.Highlight

@InternalApi
sealed class HighlightAction {
    class DISPLAYED(val highlight: Highlight) : HighlightAction()
    class PIN_CLICK(val highlight: Highlight) : HighlightAction()
    class TILE_CLICK(val highlight: Highlight) : HighlightAction()
}
