/*
 * The timer is off, or timed, with its option derived from seconds.
 */
package app.catalog

sealed class TimerState(val state: SleepTimerOption) {
    object TimerOff : TimerState(SleepTimerOption.Disabled)
    data class Timed(val durationInSeconds: Int) : TimerState(state = DurationMapper.toDuration(durationInSeconds))
}
