/*
 * Reads a video's download state from its rights, and picks videos from a list by id.
 */
package app.catalog

import app.download.state.DownloadAvailability
import app.download.state.DownloadState

/**
 * Each check is true only when rights are Downloadable with the matching state; any other rights
 * make all four false.
 */
val Video.isDownloadComplete: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.Complete }

val Video.isDownloadFailed: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.Error }

val Video.isDownloadInProgress: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.InProgress }

val Video.isDownloadIdle: Boolean
    get() = downloadRights.let { it is DownloadAvailability.Downloadable && it.state is DownloadState.Idle }

// The download checks above under the names the download screens use, in the same order.
fun Video.isRightsKindA(): Boolean = isDownloadComplete
fun Video.isRightsKindB(): Boolean = isDownloadFailed
fun Video.isRightsKindC(): Boolean = isDownloadInProgress
fun Video.isRightsKindD(): Boolean = isDownloadIdle

/**
 * Output follows the order of ids; unmatched ids are dropped and repeated ids repeat the video.
 * The linear find uses VideoId.equals only, never hashCode.
 */
fun List<Video>.selectVideos(ids: List<VideoId>): List<Video> {
    val newList = mutableListOf<Video>()
    ids.forEach { id ->
        find { it.videoId == id }?.let { newList.add(it) }
    }
    return newList
}
