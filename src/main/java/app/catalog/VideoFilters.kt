package app.catalog

import app.download.state.DownloadAvailability
import app.download.state.DownloadState

/**
 * For a video that is not Downloadable, all four download checks return false.
 */
val Video.isDownloadComplete: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.Complete }

val Video.isDownloadFailed: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.Error }

val Video.isDownloadInProgress: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.InProgress }

val Video.isDownloadIdle: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.Idle }

/**
 * Output follows the order of ids, not the receiver. Ids with no match are dropped, and a repeated
 * id adds its first match again. Matching uses equals, never hashing.
 */
fun List<Video>.selectVideos(ids: List<VideoId>): List<Video> {
    val newList = mutableListOf<Video>()
    ids.forEach { id ->
        find { it.videoId == id }?.let { newList.add(it) }
    }
    return newList
}
