/*
 * Builds the resume shelf from the user's in-progress viewed videos for their age category, newest
 * first and capped at limit, then resolved to catalog videos. Viewed entries whose ids the catalog
 * does not return are deleted from the repository as a side effect. Any exception along the way
 * becomes a failed Result from run.
 */
package app.domain.videoviewed

import app.catalog.ProgressState
import app.catalog.Shelf
import app.catalog.ViewedVideo
import app.catalog.Video
import app.domain.VideoRepository
import domain.usecases.FetchUserAgeCategoryUseCase
import fetch.FetchVideosUseCase

class FetchResumeSliderUseCase(
    private val fetchVideosUseCase: FetchVideosUseCase,
    private val videoConsumptionRepository: VideoRepository,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase
) {

    suspend fun run(limit: Int): Result<Shelf.PlaylistShelf.Resume> = runCatching {
        val age =  fetchUserAgeCategoryUseCase.getUserAgeCategory().age
        val lastViewedVideos = fetchSortedLastViewedVideos(age)
        // take with a negative limit throws, which runCatching turns into a failure.
        val filteredViewedVideos = lastViewedVideos.take(limit)
        val playableVideos = fetchValidVideosAndCleanUp(filteredViewedVideos).getOrThrow()
        Shelf.PlaylistShelf.Resume(playableVideos)
    }

    private suspend fun fetchSortedLastViewedVideos(age: Int): List<ViewedVideo> {
        return videoConsumptionRepository.getVideos(age)
            .filter { viewedVideo -> viewedVideo.progress is ProgressState.InProgress }
            .sortedWith(NewestFirstComparator())
    }

    private suspend fun fetchValidVideosAndCleanUp(filteredViewedVideos: List<ViewedVideo>): Result<List<Video>> {

        // Nothing to check
        if (filteredViewedVideos.isEmpty()) return Result.success(emptyList())

        return fetchVideosUseCase
            .run(filteredViewedVideos.map { viewedVideo -> viewedVideo.videoId })
            .mapCatching { videos ->
                deleteDataForMissingVideos(filteredViewedVideos, videos)
                videos
            }
    }

    private suspend fun deleteDataForMissingVideos(
        candidates: List<ViewedVideo>,
        validVideos: List<Video>
    ): Result<Unit> = runCatching {

        // Candidates whose id is absent from the fetched list count as missing.
        val invalidVideos = candidates.filter { candidate ->
            !containsVideoId(validVideos, candidate.videoId)
        }

        val age = fetchUserAgeCategoryUseCase.getUserAgeCategory().age
        videoConsumptionRepository.deleteVideos(invalidVideos, age)
    }

    private class NewestFirstComparator : Comparator<ViewedVideo> {
        override fun compare(video1: ViewedVideo, video2: ViewedVideo): Int {
            // Arguments are swapped to reverse the natural order, so the latest lastViewingDate
            // comes first.
            return compareValues(video2.lastViewingDate, video1.lastViewingDate)
        }
    }

}
