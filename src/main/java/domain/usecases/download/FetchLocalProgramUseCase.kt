/*
 * Builds a program from downloaded videos and passes it, with the program id, to the local program
 * store's lookup.
 */
package domain.usecases.download

import app.catalog.EntityId
import app.catalog.Program
import app.catalog.Video2
import app.domain.ProgramStore
import builders.provider.VideoGroupBuilderProvider

class FetchLocalProgramUseCase(
    private val localProgramRepository: ProgramStore,
    private val getDownloadedVideosUseCase: GetDownloadedVideosUseCase,
    private val videoGroupBuilderProvider: VideoGroupBuilderProvider,
) {
    suspend fun run(programId: EntityId.ProgramId, downloads: List<Video2>? = null): Program? {
        // A supplied list is used as it is; the id filter applies only to the downloads fetched
        // here.
        val downloads = downloads ?: getDownloadedVideosUseCase.run()
            .filter { video ->  video.programId == programId }
        val program = videoGroupBuilderProvider.programBuilder {
            addDownloadedVideos(downloads)
            episodeCount = downloads.size
        }
        return localProgramRepository.find(programId, program)
    }
}
