/*
 * Groups parental-control events under Interaction; each subtype overrides the shared trigger in
 * its constructor, so the trigger takes part in its data class equality and toString.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

sealed class ParentalControlInteraction(
    open val parentalControlTrigger: ParentalControlTrigger,
) : Interaction() {

    data class ShowParentalControl(
        override val parentalControlTrigger: ParentalControlTrigger,
    ) : ParentalControlInteraction(parentalControlTrigger)

    data class ParentalControlError(
        override val parentalControlTrigger: ParentalControlTrigger,
    ) : ParentalControlInteraction(parentalControlTrigger)
}
