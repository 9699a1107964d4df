package fetch

import app.catalog.EntityId
import app.catalog.EntityId.CollectionId
import app.catalog.EntityId.PodcastId
import app.catalog.EntityId.ProgramId
import app.catalog.MediaItem2
import app.catalog.Playlist
import app.catalog.Video2
import app.catalog.VideoId
import app.catalog.collectEpisodes
import app.catalog.isOffline
import domain.usecases.FetchCollectionDetailsUseCase
import domain.usecases.FetchProgramDetailsUseCase

class FetchVideoGroupPlaylistUseCase(
    private val fetchProgramDetailsUseCase: FetchProgramDetailsUseCase,
    private val fetchCollectionDetailsUseCase: FetchCollectionDetailsUseCase,
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val fetchPlaylistDataUseCase: FetchPlaylistDataUseCase
) {
    /**
     * PodcastId throws IllegalStateException. The caller's runCatching turns it into a failure.
     */
    private suspend fun fetchVideoGroup(id: EntityId): Result<MediaItem2> =
        when (id) {
            is CollectionId -> fetchCollectionDetailsUseCase.run(id)
            is ProgramId -> fetchProgramDetailsUseCase.run(id)
            is PodcastId -> error("this section is not for Podcast")
        }

    private suspend fun fetchVideoGroupVideos(
        video: Video2,
        mediaGroupId: EntityId?
    ) = runCatching {
        // An explicit mediaGroupId takes priority over the video's programId. If both are null,
        // requireNotNull throws and the result is a failure.
        val mediaGroup =
            requireNotNull(mediaGroupId ?: video.programId)
        val mediaGroupDetails = fetchVideoGroup(mediaGroup).getOrThrow()
        val collectedVideos =
            mediaGroupDetails
                .collectEpisodes()
                .distinctById()
        // Duplicates are removed before reversing. For offline groups, the kept copy is still the
        // first one in the fetched order.
        when {
            mediaGroupDetails.isOffline -> collectedVideos.reversed()
            else -> collectedVideos
        }
    }

    suspend fun run(
        currentVideoId: VideoId,
        mediaGroupId: EntityId?,
        sliderProperties: Pair<String, Int>
    ): Result<Playlist> {
        // If the video or its group cannot be fetched, the list falls back to just currentVideoId.
        // The playlist then holds a single video.
        val listVideo =
            fetchVideoUseCase
                .run(currentVideoId)
                .getOrNull()
                ?.let { video ->
                    fetchVideoGroupVideos(
                        video,
                        mediaGroupId
                    )
                        .getOrNull()
                        ?.map { it.videoId }
                } ?: listOf(currentVideoId)
        // The group list must contain currentVideoId, or the rotation fails. The single-video
        // fallback always contains it.
        return fetchPlaylistDataUseCase.run(listVideo, currentVideoId, sliderProperties)
    }
}
