/*
 * Turns a duration in seconds into a sleep timer option.
 */
package app.catalog

object DurationMapper {
    fun toDuration(durationInSeconds: Int): SleepTimerOption = mapSeconds(durationInSeconds)

    /**
     * Only exact matches count: 3600 gives Sixty, while 1800 or 0 gives Disabled.
     */
    private fun mapSeconds(durationInSeconds: Int): SleepTimerOption = when (durationInSeconds) {
        3600 -> SleepTimerOption.Sixty
        2400 -> SleepTimerOption.Forty
        1200 -> SleepTimerOption.Twenty
        else -> SleepTimerOption.Disabled
    }
}
