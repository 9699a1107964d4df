/*
 * Handles the parental confirmation step: confirm expands the player state, cancel releases it,
 * and start records a screen tracking event.
 */
package consent

import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import consent.gate.ConsentGateActions
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope

class ConsentParentalConfirmationImpl(
    private val eventTracker: TrackingEventSender,
    private val appStateMachine: PlayerCommands,
    private val coroutineScope: CoroutineScope
) : ConsentGateActions {

    private val jobRunner = JobLauncher(coroutineScope)

    override fun confirm() {
        appStateMachine.expand()
    }

    override fun cancel() {
        appStateMachine.release()
    }

    /**
     * Only sends tracking; it starts no flow or job.
     */
    override fun start() {
        eventTracker.trackEvent(TrackingEvent.Screen.ConsentParentalConfirmation)
    }

}
