/*
 * Builds a Playlist from video ids: it rotates the ids so the current one leads, fetches the
 * videos, treats the first result as the current video, and passes them through selectVideos with
 * the original ids.
 */
package fetch

import app.catalog.Playlist
import app.catalog.VideoId
import app.catalog.selectVideos

class FetchPlaylistDataUseCase(private val fetchVideosUseCase: FetchVideosUseCase) {
    suspend fun run(
        ids: List<VideoId>,
        currentVideoId: VideoId,
        sliderProperties: Pair<String, Int>?
    ): Result<Playlist> =
        runCatching {
            // If currentVideoId is absent, indexOf gives -1, so rotate's subList throws and
            // runCatching returns a failure.
            val startIndex = ids.indexOf(currentVideoId)
            val rotated = ids.rotate(startIndex)
            val fetchedVideos =
                fetchVideosUseCase
                    .run(rotated)
                    .getOrThrow()
            val currentVideo1 = fetchedVideos.first()
            fetchedVideos
                .selectVideos(ids)
                .buildPlaylist(
                    currentVideo1,
                    sliderProperties,
                )
        }
}
