/*
 * Offers timer presets, each list ending with TimerOff; the short list is chosen only when the
 * configuration enables short timings.
 */
package timer2

import app.catalog.TimerState
import app.domain.AppConfiguration
import domain.usecases.GetConfigurationUseCase

class TimerSettingsProvider(
    private val fetchConfigurationUseCase: GetConfigurationUseCase,
) {
    /**
     * Durations are in seconds, here 20, 40 and 60 minutes; these are also returned when loading
     * the configuration fails in any way.
     */
    private val longPresets = listOf(1200, 2400, 3600)
        .map { TimerState.Timed(it) } + TimerState.TimerOff

    private val shortPresets = listOf(10, 20, 40)
        .map { TimerState.Timed(it) } + TimerState.TimerOff

    fun loadSettings(): List<TimerState> {
        return runCatching {
            if (getConfiguration().activateShortTimings) shortPresets
            else longPresets
        }.getOrElse { longPresets }
    }

    private fun getConfiguration(): AppConfiguration =
        fetchConfigurationUseCase.getConfiguration().getOrThrow()
}
