/*
 * Gives the new-episode title when the begin date is between one millisecond and two days before
 * the clock's now. It gives null otherwise, including for begin dates still in the future.
 */
package expiry

import app.date.Clock
import app.slider.ResourceStrings
import java.util.Date
import kotlin.time.Duration.Companion.days

class RecentBadgeFormatter(
    private val dateProvider: Clock,
    private val labelResources: ResourceStrings,
) {

    fun labelFor(beginDate: Date): String? {
        val dateTime = dateProvider.now().time - beginDate.time

        return if (dateTime in window) labelResources.newEpisodeTitle else null
    }

    companion object {
        private val windowLength = 2.days.inWholeMilliseconds
        private val window = (1L..windowLength)
    }
}
