/*
 * Chooses which season or shelf, and sometimes which video, a video group opens on, based on the
 * app's navigation state, and then stores the chosen season title for the program. The run method
 * tests the state cases in a fixed order and hands the first match to one helper. Each helper
 * falls back to the first season with no video when it finds no match. Anything thrown, including
 * by the store call, ends up as a failed Result from run.
 */
package domain.usecases

import app.catalog.EntityId
import app.catalog.MediaItem2
import app.catalog.Preselection
import app.catalog.Video2
import app.catalog.VideoId
import app.catalog.collectEpisodes
import app.catalog.containsVideo
import app.domain.videoviewed.FetchVideoToResumeUseCase
import app.state.AppState
import app.state.TalleRex

@Suppress("TooManyFunctions")
class ComputeVideoGroupPreselectionUseCase(
    private val fetchVideoToResumeUseCase: FetchVideoToResumeUseCase,
    private val fetchSelectedSeasonTitleUseCase: GetSelectedSeasonUseCase,
    private val storeSelectedSeasonTitleUseCase: StoreSelectedSeasonTitleUseCase,
) {

    // Regardless of the tab
    private fun selectVideoByIds(
        videoGroup: MediaItem2,
        ids: Pair<Long?, Long?>,
    ) = (
        videoGroup.editorialBlocks.firstNotNullOfOrNull { shelf ->
            shelf.items.find { it.idValue == ids.first || it.idValue == ids.second }
                ?.let { video -> Preselection(shelf.title, video.idValue, 1) }
        }
            ?: videoGroup.firstVideoPreselection()
        )

    /**
     * Looks up the stored title for the program. If no season has that title, first throws,
     * mapCatching turns that into a failure, and getOrDefault returns the first season. The
     * default is built before the lookup, so an empty season list throws here.
     */
    private fun selectBySeasonTitle(mediaGroup: MediaItem2) =
        fetchSelectedSeasonTitleUseCase.getSelectedSeason(mediaGroup.programId)
            .mapCatching { seasonTitle ->
                val season = mediaGroup.seasons.first { season ->
                    season.title == seasonTitle
                }
                // Having no video id means only the season is preselected.
                Preselection(season.title, null)
            }
            .getOrDefault(mediaGroup.firstVideoPreselection())

    /**
     * Episodes from all seasons are placed ahead of the shelf videos in the list that the resume
     * use case picks from.
     */
    @SuppressWarnings("TooGenericExceptionCaught")
    private suspend fun selectVideo(videoGroup: MediaItem2, indexTabBar: Int) =
        videoGroup.editorialBlocks
            .flatMap { it.items }
            .filterIsInstance<Video2>()
            .let { shelvesVideos ->
                videoGroup.collectEpisodes() + shelvesVideos
            }
            .let { fetchVideoToResumeUseCase.run(it) }
            .mapCatching { videoState ->
                if (indexTabBar == 0) {
                    // Tab 0 resolves to the season that holds the resumed video, with marker 0.
                    // Every other tab index resolves to the shelf that holds it, with marker 1.
                    val season = videoGroup.seasons.first { season ->
                        season.containsVideo(videoState.videoId)
                    }
                    Preselection(season.title, videoState.videoId.id, 0)
                } else {
                    // If no shelf holds the resumed video, first throws and getOrDefault falls
                    // back to the first season.
                    val shelf = videoGroup.editorialBlocks.first { shelf ->
                        shelf.containsVideo(videoState.videoId)
                    }
                    Preselection(shelf.title, videoState.videoId.id, 1)
                }
            }
            .getOrDefault(videoGroup.firstVideoPreselection())

    /**
     * Seasons are searched before shelves, so a video found in both resolves to its season with
     * marker 0.
     */
    private fun selectVideoById(
        videoGroup: MediaItem2,
        videoId: VideoId,
    ) =
        videoGroup.seasons.firstOrNull { season ->
            season.containsVideo(videoId)
        }?.let { season ->
            Preselection(season.title, videoId.id, 0)
        } ?: videoGroup.editorialBlocks.firstOrNull { shelf ->
            shelf.containsVideo(videoId)
        }?.let { shelf ->
            Preselection("", videoId.id, 1)
        } ?: videoGroup.firstVideoPreselection()

    private suspend fun storeSelectedSeason(
        mediaGroupId: EntityId,
        preselection: Preselection,
    ) {
        // The title is stored under the program id, which is the same key selectBySeasonTitle
        // reads it back with.
        storeSelectedSeasonTitleUseCase.storeSeasonTitle(
            mediaGroupId,
            preselection.seasonTitle,
        )
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun run(
        appState: AppState.Content,
        videoGroup: MediaItem2,
        shouldSelectVideo: Boolean,
        indexTabBar: Int,
    ) = runCatching {
        // The first matching branch wins. For example, if Player is stacked and the previous state
        // is Home, the code still takes the resume path, not selectVideoById.
        when {
            appState.isAwaitingState() ->
                if (shouldSelectVideo) {
                    selectVideo(videoGroup, indexTabBar)
                } else {
                    selectBySeasonTitle(videoGroup)
                }

            // These states skip any video selection and reuse the stored season title.
            appState.isPlaybackStarted() ||
                appState.isPausedState() ->
                    selectBySeasonTitle(videoGroup)

            appState.isVideoState() -> {
                val lastVideoId = appState.getVideoId()
                selectVideoByIds(videoGroup, lastVideoId to null)
            }

            appState.isMediaGroupState() -> {
                // Outside TalleRex this is (null, null).
                val lastVideoIds = appState.getVideoIdPair()
                // With (null, null), the search can only match items whose idValue is null.
                selectVideoByIds(videoGroup, lastVideoIds)
            }

            // This case is reached only when none of the stacked-state checks matched.
            appState.isVideoResumable() ->
                if (shouldSelectVideo) {
                    // isVideoResumable has just required videoId to be non-null.
                    selectVideoById(videoGroup, appState.videoId!!)
                } else {
                    selectBySeasonTitle(videoGroup)
                }

            else -> videoGroup.firstVideoPreselection()
        }.also {
            // This runs for every branch. If storing throws, run returns a failure even though a
            // preselection was computed.
            storeSelectedSeason(videoGroup.programId, it)
        }
    }
}

private fun AppState.Content.isPlaybackStarted() =
    lastStackedState is AppState.Dashboard.VideoGroupInfo

private fun AppState.Content.isVideoResumable() =
    previousState is AppState.Home &&
        videoId != null

private fun AppState.Content.isAwaitingState() =
    lastStackedState is AppState.Player

private fun AppState.Content.isMediaGroupState() =
    lastStackedState is TalleRex

private fun AppState.Content.isPausedState() =
    lastStackedState is AppState.MiveZo

private fun AppState.Content.isVideoState() =
    lastStackedState is AppState.Content

/**
 * These two ids are matched against item ids by selectVideoByIds.
 */
private fun AppState.Content.getVideoIdPair() =
    (lastStackedState as? TalleRex)?.let { mediaGroup ->
        mediaGroup.podcastId.id to mediaGroup.audioId
    } ?: (null to null)

private fun AppState.Content.getVideoId() =
    (lastStackedState as? AppState.Content)?.id?.id

/**
 * Throws NoSuchElementException when the group has no seasons.
 */
private fun MediaItem2.firstVideoPreselection() =
    Preselection(seasons.first().title, null)
