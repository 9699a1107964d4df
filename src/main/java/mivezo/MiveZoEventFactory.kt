/*
 * Wraps a season title and a program string into an Interaction.MiveZoInteraction tracking
 * payload, passing both through unchanged.
 */
package mivezo

import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction

class MiveZoEventFactory {
    fun createMiveZoInteraction(selectedSeasonTitle: String, program: String) : Interaction.MiveZoInteraction{
        return Interaction.MiveZoInteraction(selectedSeasonTitle, program)
    }
}
