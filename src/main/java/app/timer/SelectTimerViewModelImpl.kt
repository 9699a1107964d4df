/*
 * Runs a timer-selection screen. start() builds state from the stored settings and the current
 * timer and records screen and show events. It then folds each setting passed to selectTimer into
 * that state and maps it to a view state through a mapper built around this object. Output flows
 * only while the app is in SelectTimer.
 */
package app.timer

import app.catalog.AppEvent
import app.catalog.TimerState
import app.sound.PlaySoundUseCase
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import timer.TimerStarter
import timer2.RemainingTimeReader
import timer2.TimerSettingsProvider

class SelectTimerViewModelImpl(
    private val resources: TimerResources,
    private val fetchTimerSettingUseCase: TimerSettingsProvider,
    private val playSoundUseCase: PlaySoundUseCase,
    private val fetchTimerUseCase: RemainingTimeReader,
    private val appStateMachine: PlayerCommands,
    private val tracker: TimerTracker,
    private val mapperFactory: TimerStateMapperFactory,
    private val coroutineScope: CoroutineScope
) : TimerStarter, TimerExecutor {

    private val launcher = JobLauncher(coroutineScope)
    /**
     * Has no replay or buffer, so a setting emitted while start()'s flow is not being collected is
     * dropped.
     */
    private val settingFlow = MutableSharedFlow<TimerState>()

    private fun buildState(): SelectTimerInternalState {
        return SelectTimerInternalState(
            timerData = fetchTimerSettingUseCase.loadSettings(),
            selectedSetting = loadTimerSetting()
        )
    }

    /**
     * A failed read or a null snapshot gives TimerOff; otherwise the initial duration is used, not
     * the remaining time, e.g. a snapshot started at 600 s gives Timed(600).
     */
    private fun loadTimerSetting(): TimerState {
        return fetchTimerUseCase.readRemainingTime()
            .mapCatching { snapshot -> TimerState.Timed(checkNotNull(snapshot).initialDurationInSeconds) }
            .getOrDefault(TimerState.TimerOff)
    }

    override fun showTimer(setting: TimerState) {
        playSound(resources.iconResId)
        // Reads the old setting before applySetting, so the tracker receives both the previous and
        // the new value.
        tracker.trackSetTimer(loadTimerSetting(), setting)
        appStateMachine.applySetting(setting)
        appStateMachine.release()
    }

    override fun cancelTimer(setting: TimerState) {
        tracker.trackCancel(setting)
    }

    override fun selectTimer(setting: TimerState) {
        // Runs on the launcher's scope; the sound plays before the setting reaches scan.
        launch {
            playSound(resources.messageResId)
            settingFlow.emit(setting)
        }
    }

    fun launch(block: suspend () -> Unit) {
        launcher.launch(block)
    }

    private fun playSound(resId: Int) {
        playSoundUseCase.play(AppEvent.NotificationEvent(resId))
    }

    private fun reComputeState(state: SelectTimerInternalState, timerSetting: TimerState): SelectTimerInternalState {
        return state.copy(selectedSetting = timerSetting)
    }

    override fun start(): Flow<timer.TimerState> {
        val initial = buildState()
        tracker.trackScreen(initial.selectedSetting)
        tracker.trackShow(initial.selectedSetting)

        // Seeded with a fresh buildState, which scan emits first, so a view state exists before
        // any selection is made.
        val uiStates = settingFlow
            .scan(buildState()) { state, setting -> reComputeState(state, setting) }
            .map { mapperFactory.create(this).buildViewState(it) }
            .onStart { emit(timer.TimerState.Hidden) }

        // Uses uiStateFlow when PlayerUiState is a subtype of SelectTimer's parent class; either
        // way, only changes of state class pass.
        val appStates = if (AppState.Transitional.SelectTimer::class.java.superclass.isAssignableFrom(PlayerUiState::class.java))
            appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
        else
            appStateMachine.stateFlow.distinctUntilChangedBy { it::class }

        // Only pass states through while the app is in the intro state
        return combine(uiStates, appStates) { uiState, appState -> Pair(uiState, appState) }
            .filter { (_, appState) -> appState is AppState.Transitional.SelectTimer }
            .map { (uiState, _) -> uiState }
    }
}
