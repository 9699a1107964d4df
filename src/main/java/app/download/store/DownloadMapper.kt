/*
 * Turns an offline item's state, progress, expiration and size into a DownloadState keyed by video
 * id. itemToStatus feeds an item's fields into toStatus, which picks a case for each
 * FtvOfflineState and hands off to the private builders.
 */
package app.download.store

import download.DownloadState
import fr.telrobex.player.offline.model.FtvOfflineItem
import fr.telrobex.player.offline.model.FtvOfflineState
import java.util.Date

/**
 * Uses decimal megabytes and integer division, so 2_500_000 bytes gives 2 and anything under
 * 1_000_000 gives 0.
 */
private fun bytesToMegabytes(bytes: Long): Long {
    return bytes / (1_000 * 1_000)
}

/**
 * Returns null when a completed item has no expiration date, so toStatus and itemToStatus then
 * yield null; the date is passed on as epoch milliseconds.
 */
private fun toDownloadable(videoId: String, expirationDate: Date?, fileSizeInBytes: Long): DownloadState.Complete? =
    expirationDate?.let { date ->
        DownloadState.Complete(videoId, bytesToMegabytes(fileSizeInBytes), date.time)
    }

private fun toError(videoId: String, state: FtvOfflineState.FAILED): DownloadState.Error {
    return DownloadState.Error(videoId, state.exception.errorCode, state.exception.message, state.exception.cause)
}

private fun toInProgress(videoId: String, progressPercent: Int): DownloadState.InProgress {
    return DownloadState.InProgress(videoId, progressPercent)
}

fun toStatus(videoId: String, ftvOfflineState: FtvOfflineState, expirationDate: Date?, progressPercent: Int, fileSizeInBytes: Long): DownloadState? {
    return when (ftvOfflineState) {
        FtvOfflineState.DELETING,
        FtvOfflineState.CANCELING -> DownloadState.NotStarted(videoId)
        is FtvOfflineState.FAILED -> toError(videoId, ftvOfflineState)
        FtvOfflineState.COMPLETED -> toDownloadable(videoId, expirationDate, fileSizeInBytes)
        FtvOfflineState.PREPARED,
        FtvOfflineState.WAITING_FOR_NETWORK,
        FtvOfflineState.QUEUED,
        FtvOfflineState.STARTED,
        FtvOfflineState.DOWNLOADING,
        FtvOfflineState.PAUSED -> toInProgress(videoId, progressPercent)
    }
}

fun FtvOfflineItem.itemToStatus(): DownloadState? {
    return toStatus(video.value, state, expiration, progress, size)
}
