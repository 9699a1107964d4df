/*
 * Gives a start offset of 0 for completed or unstarted videos, otherwise progressInSeconds minus 4
 * with a floor of 0, so 10 gives 6 and 3 gives 0.
 */
package fetch

import app.catalog.ProgressState
import app.catalog.Video2

class StartOffsetCalculator {
    fun startOffset(video: Video2): Int {
        return when (video.progress) {
            ProgressState.Completed, ProgressState.NotStarted -> 0
            is ProgressState.InProgress -> {
                (video.progressInSeconds - 4)
                    .coerceAtLeast(0)
            }
        }
    }
}
