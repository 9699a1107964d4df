/*
 * Turns the app's current error into a screen state with action buttons, and tracks how the user
 * responds to it. start reads the current error from the state machine, plays a sound for its
 * error code and builds one state. That state is re-emitted while the app's state flow is in an
 * error class. The retry button runs through a launcher on the injected scope and asks the current
 * error to retry. If that retry fails, the callback emits true on the flow that enabled returns.
 */
package presentation.technicalerror

import app.sound.PlaySoundUseCase
import app.state.AppState
import app.state.PlayerUiState
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import domain.usecases.download.HasDownloadsUseCase
import fr.telrobex.kids.tracker.api.model.tracking.interaction.TechnicalErrorInteraction
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import app.catalog.AppEvent
import ui.model.ActionButton

internal class TechnicalErrorViewModelImpl(
    private val errorResources: ErrorResources,
    private val appStateMachine: PlayerCommands,
    private val eventTracker: TrackingEventSender,
    private val playSoundUseCase: PlaySoundUseCase,
    private val hasDownloadsUseCase: HasDownloadsUseCase,
    private val coroutineScope: CoroutineScope,
) : TechnicalErrorSource {

    /**
     * Every retry and every retry-failure emission is launched through this one launcher.
     */
    private val singleRunner = JobLauncher(coroutineScope)
    /**
     * It has no replay or buffer, so an emission made while nothing collects enabled() is lost.
     */
    private val retrySignal = MutableSharedFlow<Boolean>()

    /**
     * Hides the pair built in start, so collectors see only the error state; the paired app state
     * is used only by the filter.
     */
    private class RestrictedStateFlow(
        private val flow: Flow<Pair<TechnicalErrorState, Any>>,
    ) : Flow<TechnicalErrorState> {
        override suspend fun collect(collector: FlowCollector<TechnicalErrorState>) {
            flow.collect { collector.emit(it.first) }
        }
    }

    /**
     * An IOException while downloads exist gives the downloads action first and retry second. Any
     * other exception, or an IOException with no downloads, gives retry alone.
     */
    private suspend fun buildState(exception: Throwable): TechnicalErrorState {
        val errorText = errorResources.toMessage(exception)
        val retryAction = ActionButton(
            text = errorResources.title,
            execute = this::retry,
        )

        val downloadsAction = ActionButton(
            text = errorResources.actionLabel,
            execute = this::startDownloads,
        )

        return if (exception is IOException && hasDownloadsUseCase.run()) {
            TechnicalErrorState(
                errorText = errorText,
                primaryAction = downloadsAction,
                secondaryAction = retryAction,
            )
        } else {
            TechnicalErrorState(
                errorText = errorText,
                primaryAction = retryAction,
            )
        }
    }

    private fun startDownloads() {
        eventTracker.trackEvent(TechnicalErrorInteraction.AccessDownloads)
        appStateMachine.startDownloads()
    }

    /**
     * If the current state is not AppState.Error, the cast throws and start returns an empty flow.
     * Any other failure while building the flow does the same.
     */
    override fun start(): Flow<TechnicalErrorState> = runCatching {
        // The error state is read from the sub-state when AppState.Error's parent type covers it
        if (AppState.Error::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
            appStateMachine.uiState as AppState.Error
        } else {
            appStateMachine.state as AppState.Error
        }
    }.mapCatching { appError ->
        val errorStates = flow {
            playSound(errorResources.toErrorCode(appError.exception))
            emit(buildState(appError.exception))
        }

        // Only class changes pass, so repeated Error states are dropped. Leaving Error and
        // entering it again makes combine emit the cached error state once more.
        val appStates = if (AppState.Error::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
            appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
        } else {
            appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
        }

        RestrictedStateFlow(
            errorStates.combine(appStates) { a, b -> a to b }
                .filter { (_, state) -> state is AppState.Error },
        )
    }.getOrDefault(emptyFlow())

    private fun playSound(resId: Int) = playSoundUseCase.play(AppEvent.NotificationEvent(resId))

    private fun notifyRetryError() {
        // emit suspends, so it runs in a launched coroutine from this non-suspending method.
        runExclusive { retrySignal.emit(true) }
    }

    private fun retry() {
        runExclusive {
            eventTracker.trackEvent(TechnicalErrorInteraction.Retry)
            playSound(errorResources.iconRes)
            // Reads the error that is current at click time, not the one start saw. If the app has
            // left the error state, the cast fails and nothing is retried.
            runCatching {
                if (AppState.Error::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                    appStateMachine.uiState as AppState.Error
                } else {
                    appStateMachine.state as AppState.Error
                }
            }.onSuccess {
                it.retry { notifyRetryError() }
            }
        }
    }

    override fun enabled(): Flow<Boolean> = retrySignal

    fun runExclusive(block: suspend () -> Unit) {
        singleRunner.launch(block)
    }
}
