/*
 * Turns the videos of the current age category into one consumption total per day over a date
 * range. Videos are kept from the start of from to the end of to, grouped by viewing day and
 * summed. The totals are then laid over a zero-filled map, so days with no viewing still appear.
 * Any exception comes back as a failed Result.
 */
package app.consumption

import app.catalog.DailyConsumption
import app.catalog.totalConsumptionSeconds
import app.date.endOfDay
import app.date.startOfDay
import app.domain.AgeProgressRepository
import app.domain.VideoRepository
import java.util.Date

public class FetchDailyConsumptionUseCase(
    private val videoConsumptionRepository: VideoRepository,
    private val userInfoRepository: AgeProgressRepository
) {
    public suspend fun run(from: Date, to: Date): Result<List<DailyConsumption>> = runCatching {
        val ageCategoryId = userInfoRepository.get()
        val viewedVideos = videoConsumptionRepository.getVideos(ageCategoryId)
        val fromDate = from.startOfDay()
        val toDate = to.endOfDay()
        val filterByDateRange = viewedVideos.filter { video ->
            video.lastViewingDate in fromDate..toDate
        }
        val groupByDay = filterByDateRange.groupBy { video ->
            video.lastViewingDate.startOfDay()
        }
        val createDailyConsumptions = groupByDay.mapValues { (day, videos) ->
            val consumption = totalConsumptionSeconds(videos)
            DailyConsumption(day = day, consumptionInSeconds = consumption)
        }
        // Days without any viewing are kept with a zero consumption
        val consumptions =
            EmptyDailyConsumptionsFactory.createDailyConsumptions(from = from, to = to) + createDailyConsumptions
        consumptions.values.toList()
    }
}
