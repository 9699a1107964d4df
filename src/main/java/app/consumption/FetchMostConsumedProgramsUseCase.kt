/*
 * Ranks programs by seconds watched over recent days and attaches program details to the top
 * entries. Videos in the window are grouped by program and summed, then kept when at or above a
 * threshold, sorted in descending order and cut to limitTo. The survivors are matched against the
 * programs fetched for their ids. Exceptions thrown inside run become a failed Result.
 */
package app.consumption

import app.catalog.Program
import app.catalog.ProgramConsumption
import app.catalog.totalConsumptionSeconds
import app.date.Clock
import app.date.endOfDay
import app.date.startOfDay
import app.date.subtractDays
import app.domain.AgeProgressRepository
import app.domain.VideoRepository
import domain.usecases.FetchProgramsUseCase
import kotlin.time.Duration.Companion.minutes

public class FetchMostConsumedProgramsUseCase(
    private val videoConsumptionRepository: VideoRepository,
    private val fetchProgramsUseCase: FetchProgramsUseCase,
    private val userInfoRepository: AgeProgressRepository,
    private val dateProvider: Clock
) {
    /**
     * The default threshold is 5 minutes, so 300 seconds.
     */
    public suspend fun run(limitTo: Int, minConsumptionInSeconds: Int = 5.minutes.inWholeSeconds.toInt()): Result<List<ProgramConsumption>> =
        runCatching {
            // Seven days back from now, widened to day bounds below, covers eight calendar days
            // including today.
            val fromDate = dateProvider.now().subtractDays(7)
            val toDate = dateProvider.now()
            val ageCategoryId = userInfoRepository.get()
            val viewedVideos = videoConsumptionRepository.getVideos(ageCategoryId)
            val consumptions = viewedVideos.asSequence().filter { video ->
                video.lastViewingDate in fromDate.startOfDay()..toDate.endOfDay()
            }.groupBy { it.programId }
                .mapNotNull { (programId, videos) ->
                    if (programId == null) null
                    else SimpleProgramConsumption(programId, totalConsumptionSeconds(videos))
                }.filter { it.consumptionInSeconds >= minConsumptionInSeconds }
                .sortedByDescending { it.consumptionInSeconds }.take(limitTo)
            addProgramData(consumptions)
        }

    private suspend fun addProgramData(consumptions: List<SimpleProgramConsumption>): List<ProgramConsumption> {
        val programIds = consumptions.map { it.programId }
        // Results follow the order of the fetched programs, not the ranking. A failed fetch gives
        // an empty list, and programs with no matching consumption are skipped.
        val programs = fetchProgramsUseCase.run(programIds).getOrDefault(emptyList())
        return programs.mapNotNull { program ->
            consumptions.findConsumptionForProgram(program = program)
        }
    }

    private fun List<SimpleProgramConsumption>.findConsumptionForProgram(
        program: Program
    ): ProgramConsumption? {
        val simpleConsumption = find { consumption ->
            consumption.programId == program.programId
        }
        return simpleConsumption?.let { consumption ->
            ProgramConsumption(
                program = program,
                consumptionInSeconds = consumption.consumptionInSeconds
            )
        }
    }

}
