package lorsarel.internal

import app.catalog.EntityId
import app.catalog.MediaItem
import app.catalog.Shelf
import app.catalog.Video
import app.catalog.episodes
import app.catalog.withSeasonsAndEditorialBlocks
import app.catalog.withVideoUpdated
import domain.usecases.FetchCollectionDetailsUseCase
import domain.usecases.FetchEditoDetailsUseCase
import domain.usecases.FetchProgramDetailsUseCase
import fetch.FetchVideoUseCase
import inbox.MessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Fetches the details of a video group for an [EntityId] and keeps [currentGroup] in sync with
 * the downloaded videos emitted by [downloadedVideosFlow].
 */
class VideoGroupDetailsFetcher(
    private val fetchCollectionDetailsUseCase: FetchCollectionDetailsUseCase,
    private val fetchProgramDetailsUseCase: FetchProgramDetailsUseCase,
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val fetchEditoDetailsUseCase: FetchEditoDetailsUseCase,
    downloadStore: MessageRepository,
) {
    /**
     * Stays null until fetch succeeds. While null, containsVideo is false and updateProgram
     * returns null, so no download messages reach either flow.
     */
    private var currentGroup: MediaItem?= null
    /**
     * The filter reads currentGroup at each emission, so only messages arriving after a successful
     * fetch are matched against its episodes.
     */
    val downloadedVideosFlow: Flow<Video> =
        downloadStore.observeMessages()
            .filter { containsVideo(it.videoId) } // Listen only to videoIds that belong to this MediaGroup
            .map { (getVideo(it.videoId)) } // fetch associated video object
            .filterNotNull()

    val videoGroupFlow: Flow<MediaItem> =
        downloadedVideosFlow
            .map { updateProgram(it) }// Whenever downloaded videoList change -> update videoGroup object and propagate change
            .filterNotNull().distinctUntilChanged()

    /**
     * [VideoGroupDetailsFetcher] holds state of the group in [currentGroup],
     * each time [downloadedVideosFlow] emits a video, the group is updated with it
     */
    private fun updateProgram(video: Video): MediaItem? {
        // Editorial shelves only get the new downloadRights copied into every matching position;
        // other shelf content is kept.
        currentGroup = currentGroup?.run {
            withSeasonsAndEditorialBlocks(seasons = seasons.withVideoUpdated(video),
                editorialBlocks = editorialBlocks.updateVideoInGroups(video))
        }
        return currentGroup
    }

    /**
     * A group can be a program or a collection; podcasts are not handled here.
     */
    private suspend fun fetchVideoGroupDetails(id: EntityId): Result<MediaItem> = when (id) {
        is EntityId.ProgramId -> fetchProgramDetailsUseCase.run(id)
        is EntityId.CollectionId -> fetchCollectionDetailsUseCase.run(id)
        is EntityId.PodcastId -> error("class not used for podcast")
    }

    // Returns null when the video could not be fetched
    private suspend fun getVideo(mediaId: String) = fetchVideoUseCase.runWithMediaId(mediaId)
        .getOrNull()

    /**
     * Checks whether [mediaId] belongs to one of the episodes of [currentGroup]
     */
    private fun containsVideo(mediaId: String): Boolean {
        // A null group or episodes list counts as false. The raw message id is compared with
        // videoId.value.
        return currentGroup?.episodes?.any { it.videoId.mediaId == mediaId } == true
    }

    /**
     * Initial container fetch (not the update triggered by [downloadedVideosFlow])
     */
    suspend fun fetch(id: EntityId): Result<MediaItem> {
        // A failed fetch leaves currentGroup unchanged. The result is built from currentGroup, not
        // from this fetch's result.
        fetchVideoGroupDetails(id).onSuccess {
            // Editorial blocks are fetched only when the group has seasons; otherwise the group is
            // stored as returned.
            currentGroup = if (it.seasons.isNotEmpty()) it.withSeasonsAndEditorialBlocks(
                seasons = it.seasons, editorialBlocks = fetchEditoDetails(id))
            else it
        }
        return currentGroup?.let { Result.success(it) }
            ?: Result.failure(Throwable("failed to load program details"))
    }

    /**
     * Only programs have editorial shelves; collections and podcasts get an empty list.
     */
    suspend fun fetchEditoDetails(id: EntityId): List<Shelf> = when (id) {
        is EntityId.CollectionId -> listOf()
        is EntityId.ProgramId -> fetchEditoDetailsUseCase.run(id)
        is EntityId.PodcastId -> listOf()
    }
}
