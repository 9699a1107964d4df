/*
 * Converts watched seconds and total duration into a ProgressState. A video counts as completed
 * once its progress percentage passes a threshold that depends on the duration.
 */
package app.catalog

fun toProgressState(progressInSeconds: Int, durationInSeconds: Int): ProgressState {
    // Zero progress is NotStarted whatever the duration is.
    return if (progressInSeconds == 0) {
        ProgressState.NotStarted
    } else {
        val rangeToBeCompleted = pickRange(durationInSeconds)

        val progressInPercent = progressInSeconds.toPercent(durationInSeconds)
        // Example: 110 of 120 seconds is 91%, inside the short range, so the result is
        // InProgress(91); 115 of 120 is 95%, past 94, so the result is Completed.
        if (progressInPercent in rangeToBeCompleted) {
            ProgressState.InProgress(percent = progressInSeconds.toPercent(durationInSeconds))
        } else {
            ProgressState.Completed
        }
    }
}

private val durationBounds = IntRange(0, 120)
private val shortRange = IntRange(0, 94)
private val longRange = IntRange(0, 97)

/**
 * Durations from 0 to 120 seconds inclusive complete above 94%; longer durations complete above
 * 97%.
 */
private fun pickRange(durationInSeconds: Int) =
    if (durationInSeconds <= durationBounds.last && durationInSeconds >= durationBounds.first) {
        shortRange
    } else {
        longRange
    }

/**
 * Truncates toward zero. A zero duration with non-zero progress gives an infinite ratio, which
 * toInt clamps to Int.MAX_VALUE, so the result is Completed.
 */
private fun Int.toPercent(durationInSeconds: Int) = ((this.toDouble() / durationInSeconds) * 100).toInt()
