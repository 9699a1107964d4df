/*
 * Turns the internal selection state into a view state: one item per listed setting, plus start
 * and cancel actions for the effective selection.
 */
package app.timer

import app.catalog.TimerSetting
import app.catalog.TimerState.TimerOff
import timer.TimerItem
import timer.TimerState

class TimerStateMapper(
    private val actionFactory: TimerActionFactory,
    private val timerResourcesProvider: TimerResources,
) {
    fun buildViewState(state: SelectTimerInternalState): TimerState {
        // If the selected setting is absent from timerData, TimerOff is used, so no item is marked
        // selected unless the list holds TimerOff.
        val selectedSetting = state.timerData.find { it == state.selectedSetting } ?: TimerOff

        val items =
            state.timerData.map { setting -> setting.toItem(selectedSetting) }

        return TimerState.Data(
            items,
            actionFactory.createTimerAction(selectedSetting),
            actionFactory.createCancelAction(selectedSetting),
        )
    }

    private fun TimerSetting.toItem(selected: TimerSetting) =
        TimerItem(
            timerResourcesProvider.formatTimerSetting(this),
            this == selected,
            actionFactory.createSelectTimerAction(this),
        )
}
