/*
 * Implements the Stepper steps for the call-your-parent consent screen. start() hands a single
 * suspend block to a JobLauncher built over the injected scope. That block sends a screen tracking
 * event and then plays a notification sound built from the provider's attempts value. next() calls
 * the player commands directly and launches nothing.
 */
package consent

import app.catalog.AppEvent
import app.sound.PlaySoundUseCase
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import consent.gate.ConsentResourcesProvider
import consent.gate.Stepper
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope

class ConsentCallYourParentViewModelImpl(
    private val playSoundUseCase: PlaySoundUseCase,
    private val appStateMachine: PlayerCommands,
    private val resourcesProvider: ConsentResourcesProvider,
    private val coroutineScope: CoroutineScope,
    private val eventTracker: TrackingEventSender
) : Stepper {
    private val launcher = JobLauncher(coroutineScope)

    override fun next() {
        appStateMachine.clearSearch()
        appStateMachine.replay()
    }

    fun launchInScope(block: suspend () -> Unit) {
        launcher.launch(block)
    }

    override fun start() {
        launchInScope {
            // Both calls sit in one sequential block, so the sound is requested only after
            // trackEvent returns.
            eventTracker.trackEvent(TrackingEvent.Screen.ConsentCallParent)
            playSoundUseCase.play(
                AppEvent.NotificationEvent(resourcesProvider.attempts)
            )
        }
    }
}
