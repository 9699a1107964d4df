/*
 * Finds downloaded media whose rights have run out, deletes it and reports what was removed. `run`
 * takes the list from `FetchDownloadedMediaUseCase` and sends each `Program` or `Video2` to its
 * own inspector. It then folds the per-item results into one `Result`. A program whose downloaded
 * episodes are all expired is deleted whole; otherwise only its expired episodes go.
 * `isVideoExpired` is the single expiry test.
 */
package domain.usecases.download

import app.catalog.EntityId
import app.catalog.Identified
import app.catalog.Program
import app.catalog.ProgramUtils
import app.catalog.ProgressState
import app.catalog.Video2
import app.catalog.VideoId
import app.date.Clock
import app.domain.ConfigurationHolder
import app.download.state.DownloadAvailability
import app.download.state.DownloadState
import java.util.Date

class DeleteExpiredDownloadsUseCase (
    private val fetchDownloadedMediaUseCase: FetchDownloadedMediaUseCase,
    private val deleteDownloadedProgramUseCase: DeleteDownloadedProgramUseCase,
    private val deleteDownloadedVideoUseCase: DeleteDownloadedVideoUseCase,
    private val configurationRepository: ConfigurationHolder,
    private val dateProvider: Clock,
) {

    data class Result(
        val deletedPrograms : List<EntityId.ProgramId> = emptyList(),
        val deletedVideos : List<VideoId> = emptyList(),
    )


    /**
     * Other media types and unexpired lone videos give null and drop out. An empty list leaves
     * `reduceOrNull` with null, so an empty `Result` comes back.
     */
    suspend fun run () : Result =
        fetchDownloadedMediaUseCase.run()
            .mapNotNull { media ->
                inspectMedia(media)
            }
            .reduceOrNull { acc, item ->
                acc.mergeResults(item)
            } ?: Result()


    private suspend fun inspectMedia (media: Identified) : Result? =
        when (media){
            is Program -> inspectProgram(media)
            is Video2 -> inspectVideo(media)
            else -> null
        }


    private suspend fun inspectProgram (program: Program) : Result =
        if (areAllVideosExpired(program)) {
            // The whole program goes in one call, and every downloaded episode is reported as a
            // deleted video next to the program id.
            deleteDownloadedProgramUseCase.run(program.programId)
            Result(
                listOf(program.programId),
                ProgramUtils.getDownloadedEpisodes(program)
                    .map { video -> video.videoId },
            )
        }
        else {
            // Here the program stays, so the program list in the result is empty.
            val expiredVideoIds = ProgramUtils.getDownloadedEpisodes(program)
                .filter { video -> isVideoExpired(video) }
                .map { video -> video.videoId }

            expiredVideoIds.forEach { videoId ->
                deleteDownloadedVideoUseCase.run(videoId)
            }
            Result(
                emptyList(),
                expiredVideoIds
            )
        }


    private suspend fun inspectVideo (video: Video2) : Result? =
        if (!isVideoExpired(video))
            null
        else {
            deleteDownloadedVideoUseCase.run(video.videoId)
            Result(
                emptyList(),
                listOf(video.videoId)
            )
        }


    /**
     * With no downloaded episodes, `all` returns true, so such a program counts as fully expired
     * and is deleted.
     */
    private fun areAllVideosExpired (program: Program) : Boolean =
        ProgramUtils.getDownloadedEpisodes(program).all(this::isVideoExpired)


    private fun isVideoExpired (video: Video2) : Boolean {
        // A completed video counts as expired when the `expireFullSeenVideos` flag is on, before
        // its rights are even looked at.
        if (video.progress is ProgressState.Completed && isDownloadEnabled())
            return true

        // Videos without download rights are treated as expired
        val download = when (val downloadExp = video.downloadRights)  {
            is DownloadAvailability.Downloadable -> downloadExp
            else -> return true
        }

        // Without a `Complete` state or an expiration date the video is kept. With expiry at
        // 10:00, `after` is true at 10:01 but false at exactly 10:00.
        val expirationDate = getExpirationDate(download) ?: return false
        return dateProvider.now().after(expirationDate)
    }


    /**
     * The receiver's ids come first, then `other`'s; duplicates are kept.
     */
    fun Result.mergeResults (
        other: Result,
    ) : Result =
        copy(
            deletedPrograms = deletedPrograms + other.deletedPrograms,
            deletedVideos = deletedVideos + other.deletedVideos,
        )


    private fun getExpirationDate (
        downloadRights: DownloadAvailability.Downloadable,
    ) : Date? {
        return when(val downloadState = downloadRights.state) {
            is DownloadState.Complete -> downloadState.expirationDate
            else -> null
        }
    }


    /**
     * The flag is read on first use only and reused for this instance's lifetime, so later
     * configuration changes are not seen.
     */
    private val downloadEnabledLazy = lazy {
        configurationRepository.getConfiguration().expireFullSeenVideos
    }


    private fun isDownloadEnabled () : Boolean = downloadEnabledLazy.value

}
