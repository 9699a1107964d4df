/*
 * Stores each downloaded episode of a program, then stores the program itself if it still has
 * downloaded episodes.
 */
package domain.usecases.download

import app.catalog.Program
import app.catalog.Video2
import app.catalog.getDownloadedEpisodes
import app.domain.ProgramStore
import app.parallel.joinResults
import domain.usecases.StoreVideoUseCase

class SyncDownloadedProgramMetadataUseCase(
    private val storeVideoUseCase: StoreVideoUseCase,
    private val localProgramRepository: ProgramStore,
) {
    /**
     * Any thrown exception or failed video store turns the result into a failure and skips the
     * later steps. getDownloadedEpisodes is evaluated again before the program is saved.
     */
    suspend fun run(program: Program): Result<Unit> {
        return runCatching { program.getDownloadedEpisodes() }
            .mapCatching { videos ->
                storeVideos(videos).getOrThrow()
            }
            .mapCatching { saveLocalProgram(program) }
    }

    private suspend fun saveLocalProgram(program: Program) {
        if (program.getDownloadedEpisodes().isNotEmpty()) localProgramRepository.store(program)
    }

    private suspend fun storeVideos(videos: List<Video2>) =
        videos.map { video -> storeVideoUseCase.run(video, true) }.joinResults()
}
