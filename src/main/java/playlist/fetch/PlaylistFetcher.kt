/*
 * Turns a PlaylistState into a Playlist. ID-list states and video-group states each go to their
 * own fetch use case, and the empty state fails. Any successful result then gets the start offset
 * of its current video.
 */
package playlist.fetch

import app.catalog.Playlist
import app.state.PlaylistState
import fetch.FetchPlaylistDataUseCase
import fetch.FetchVideoGroupPlaylistUseCase
import fetch.StartOffsetCalculator

class PlaylistFetcher(
    private val fetchPlaylistDataUseCase: FetchPlaylistDataUseCase,
    private val fetchVideoGroupPlaylistUseCase: FetchVideoGroupPlaylistUseCase,
    private val computeResumeTimeUseCase: StartOffsetCalculator,
) {
    suspend fun fetch(input: PlaylistState): Result<Playlist> {
        val result: Result<Playlist> = when (input) {
            is PlaylistState.PlaylistIds -> fetchPlaylistDataUseCase.run(
                input.videoIds,
                input.currentVideoId,
                input.sliderProperties
            )

            is PlaylistState.VideoGroupPlaylist ->
                fetchVideoGroupPlaylistUseCase.run(
                    currentVideoId = input.currentVideoId,
                    mediaGroupId = input.mediaGroupId,
                    sliderProperties = input.sliderProperties
                )

            // EmptyPlaylist gives a failed Result rather than throwing, so callers handle it on
            // the same Result path as fetch errors.
            PlaylistState.EmptyPlaylist -> Result.failure(IllegalStateException("You should not try to build locally the remote playlist for now"))
        }
        // Apply the resume position of the current video to the fetched playlist
        return result.mapCatching {
            // mapCatching turns an exception from startOffset or withProgress into a failed Result
            // instead of letting it escape fetch.
            it.withProgress(computeResumeTimeUseCase.startOffset(it.currentVideo))
        }
    }
}
