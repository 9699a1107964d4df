/*
 * Assembles the parental code controller for the parental state the app holds at the moment create
 * is called. One trigger is derived from that state and handed to the event reporter, the sound
 * player and the view-state mapper, so all three work from the same context. The service graph
 * supplies the rest: the state holder, the password fetcher, the stats collector and the
 * compressor.
 */
package parental.security

import app.di.ServiceGraph
import app.state.AppState
import app.tracking2.TrackingEventSender
import domain.usecases.CheckPasswordUseCase
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlTrigger
import input.InputController
import kotlinx.coroutines.CoroutineScope
import parental.securitycode.SecurityCodeResourcesProvider

/**
 * Builds the parental code controller for the parental state the app is in: the end of the usage
 * timer, a participation (Vox) link, or the settings.
 */
class SecurityCodeFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: SecurityCodeResourcesProvider,
    private val eventTracker: TrackingEventSender,
) {
    /**
     * The order of checks matters: TimerEnd comes first, a ParentalControl state counts as Vox
     * only when its flag is set, and every other state, non-parental ones included, falls back to
     * Settings.
     */
    private fun trigger(state: AppState): ParentalControlTrigger = when {
        state is AppState.Parental.TimerEnd -> ParentalControlTrigger.TimerEnd
        state is AppState.Parental.ParentalControl && state.isVoxParticipation -> ParentalControlTrigger.Vox
        else -> ParentalControlTrigger.Settings
    }

    fun create(scope: CoroutineScope): InputController {
        val appStateMachine = useCaseFactory.stateHolder
        // The state is read only once, so a state change after create leaves this controller's
        // trigger as it was.
        val trigger = trigger(appStateMachine.state)
        return SecurityCodeViewModelImpl(
            fetchPasswordUseCase = useCaseFactory.createAdapterFactory(),
            checkPasswordUseCase = CheckPasswordUseCase(),
            tracker = ParentalControlEventReporter(eventTracker, trigger),
            soundPlayer = ParentalControlSoundPlayer(
                trigger, useCaseFactory.createStatsCollector(), useCaseFactory.createCompressor(), resources,
            ),
            mapper = SecurityCodeViewStateMapper(resources, trigger),
            appStateMachine = appStateMachine,
            coroutineScope = scope,
        )
    }
}
