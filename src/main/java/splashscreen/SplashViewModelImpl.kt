/*
 * Drives the splash screen while the app is in its Splash state: unless the splash already
 * finished, it loads the media, plays its sound, schedules an automatic finish for images and
 * emits the mapped state. Output is gated by the app state stream, so states only pass while that
 * stream reports Splash. finish records completion and clears the selection, whether the UI or the
 * image timer calls it.
 */
package splashscreen

import app.sound.PlaySoundUseCase
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import splash.SplashMedia
import splashscreen2.AnimationFinishedChecker
import splashscreen2.AnimationFinishedMarker
import splashscreen2.SplashScreenConfigUseCase

class SplashViewModelImpl(
    private val getSplashResourceUseCase: SplashScreenConfigUseCase,
    private val setSplashScreenAnimationFinishedUseCase: AnimationFinishedMarker,
    private val fetchSplashScreenAnimationFinishedUseCase: AnimationFinishedChecker,
    private val playSoundUseCase: PlaySoundUseCase,
    private val appStateMachine: PlayerCommands,
    private val coroutineScope: CoroutineScope
) : SplashViewModel {

    private val coroutineRunner = JobLauncher(coroutineScope)


    override fun start(): Flow<SplashState> {
        // Fails, and so yields an empty flow, unless the current state is AppState.Splash
        val stateResult = runCatching {
            // The same reflective test picks the source here and at the combine below, so the cast
            // and the gating stream read the same property.
            if (AppState.Splash::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiState as AppState.Splash
            } else {
                appStateMachine.state as AppState.Splash
            }
        }

        // Nothing inside the flow runs until it is collected.
        return stateResult.mapCatching {
            // Build flow lazily upon success
            flow {
                // An earlier finish means no splash is shown: the selection is cleared and the
                // flow completes without emitting.
                val isAnimationFinished = fetchSplashScreenAnimationFinishedUseCase.isAnimationFinished()
                if (isAnimationFinished) {
                    appStateMachine.clearSelection()
                    return@flow
                }

                val splashMedia = getSplashResourceUseCase.splashState
                // Sound and the image timer are launched before the state is emitted, and neither
                // waits for the collector.
                playSplashSound(splashMedia)
                scheduleEndIfNeeded(splashMedia)
                emit(splashMedia.map())
            }.combine(
                if (AppState.Splash::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                    // Keying on the class passes only changes of state type, so updates within
                    // Splash don't re-pair the splash state.
                    appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
                } else {
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                }
            ) { splashState, appState ->
                Pair(splashState, appState)
            }
                .filter { it.second is AppState.Splash }
                .map { it.first }
        }.getOrElse { emptyFlow() }
    }

    override fun finish() {
        launch {
            // Marking first means a later start finds the splash finished and skips it.
            setSplashScreenAnimationFinishedUseCase.markAnimationFinished()
            appStateMachine.clearSelection()
        }
    }

    fun launch(block: suspend () -> Unit) {
        coroutineRunner.launch(block)
    }

    private fun playSplashSound(media: SplashMedia) {
        launch {
            val sound = media.sound
            // Media without a sound plays nothing.
            sound?.let { playSoundUseCase.play(it) }
        }
    }

    private fun scheduleEndIfNeeded(media: SplashMedia) {
        if (media is SplashMedia.Image) {
            launch {
                // durationMs is widened to Long for delay; for example, 2500 waits 2.5 seconds
                // before finish runs.
                delay(media.durationMs.toLong())
                finish()
            }
        }
    }
}
