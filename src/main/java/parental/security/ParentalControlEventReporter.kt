/*
 * Sends parental-control tracking events tagged with the trigger given at construction, one event
 * for showing the prompt and one for errors.
 */
package parental.security

import app.tracking2.TrackingEventSender
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlTrigger

class ParentalControlEventReporter(
    private val eventTracker: TrackingEventSender,
    private val parentalControlTrigger: ParentalControlTrigger
) {

    /**
     * Returns whatever trackEvent returns, whereas trackShow returns Unit.
     */
    fun trackError() = eventTracker.trackEvent(
        ParentalControlInteraction.ParentalControlError(parentalControlTrigger)
    )

    fun trackShow() {
        eventTracker.trackEvent(
            ParentalControlInteraction.ShowParentalControl(parentalControlTrigger)
        )
    }
}
