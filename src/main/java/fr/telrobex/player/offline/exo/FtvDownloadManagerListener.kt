package fr.telrobex.player.offline.exo

import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.offline.database.FtvOfflineDownloadTracker
import fr.telrobex.player.offline.exception.FtvOfflineException
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.notification.NotificationManager
import fr.telrobex.player.offline.utils.DataUtil
import fr.telrobex.player.util.logger.Log

/**
 * Listener called by Exo library on changes of states of a download
 */
class FtvDownloadManagerListener(
        private val downloadTracker: FtvOfflineDownloadTracker,
        private val notificationManager: NotificationManager
) : DownloadManager.Listener {

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        when (download.state) {
            // Waiting for network
            Download.STATE_QUEUED -> if (downloadManager.isWaitingForRequirements) {
                // Only a queued download held back by unmet requirements is recorded, and other
                // queued downloads are ignored. Bytes downloaded fill both size and
                // downloadedBytes.
                downloadTracker.put(download.request.id, FtvOfflineState.WAITING_FOR_NETWORK, progress = download.percentDownloaded.toInt(), size = download.bytesDownloaded, downloadedBytes = download.bytesDownloaded)
                val data = toDownloaderData(download.request.data)
                notificationManager.onWaitingForNetwork(download.request.id,
                        data?.title,
                        download.percentDownloaded.toInt(),
                        data?.bitmapByteArray?.let { DataUtil.toBitmap(it) })
            }
            // Downloading
            Download.STATE_DOWNLOADING -> downloadTracker.put(download.request.id, FtvOfflineState.DOWNLOADING)

            // Completed
            Download.STATE_COMPLETED -> {
                val data = toDownloaderData(download.request.data)
                // Completion records the final percent and byte count, so a finished item keeps
                // its size.
                downloadTracker.put(
                        download.request.id,
                        FtvOfflineState.COMPLETED,
                        progress = download.percentDownloaded.toInt(),
                        size = download.bytesDownloaded,
                        downloadedBytes = download.bytesDownloaded)
                notificationManager.onDownloadCompleted(
                        download.request.id,
                        data?.title,
                        data?.bitmapByteArray?.let { DataUtil.toBitmap(it) })
            }

            // Failure
            Download.STATE_FAILED -> {
                val data = toDownloaderData(download.request.data)
                // The stored failure is built from FtvPlayerOfflineError with the DOWNLOAD step,
                // independent of finalException.
                downloadTracker.put(
                        download.request.id,
                        FtvOfflineState.FAILED(
                                FtvOfflineException(FtvPlayerError.FtvPlayerOfflineError),
                                FtvOfflineState.FailureStep.DOWNLOAD)
                )
                notificationManager.onDownloadError(
                        download.request.id,
                        data?.title,
                        data?.bitmapByteArray?.let { DataUtil.toBitmap(it) })
            }

            // Cancelled
            Download.STATE_REMOVING -> {
                // The stored state is read before it is overwritten below. No notification is
                // shown when there is no row for the id.
                val state = downloadTracker.getState(download.request.id)
                if (state != null) {
                    val data = toDownloaderData(download.request.data)
                    notificationManager.onDownloadCancelled(
                            download.request.id,
                            data?.title,
                            data?.bitmapByteArray?.let { DataUtil.toBitmap(it) },
                            state)
                }
                // A completed or already deleting item becomes DELETING. Anything else, including
                // a missing row, becomes CANCELING. For example, removing a download stored as
                // DOWNLOADING at 40% stores CANCELING.
                val newState = when (state) {
                    FtvOfflineState.COMPLETED, FtvOfflineState.DELETING -> FtvOfflineState.DELETING
                    else -> FtvOfflineState.CANCELING
                }
                downloadTracker.put(download.request.id, newState)
            }
        }
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        // The row is deleted before the notification. delete posts a DELETING update only if the
        // row still existed.
        downloadTracker.delete(download.request.id)
        val data = toDownloaderData(download.request.data)
        notificationManager.onDownloadDeleted(download.request.id, data?.title)
    }

    override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) {
        if (downloadsPaused) {
            // Only downloads actively downloading when pausing begins are marked PAUSED. A change
            // back to unpaused writes nothing here.
            for (download in downloadManager.currentDownloads) {
                if (download.state == Download.STATE_DOWNLOADING) {
                    downloadTracker.put(
                            download.request.id,
                            FtvOfflineState.PAUSED,
                            progress = download.percentDownloaded.toInt(),
                            size = download.bytesDownloaded,
                            downloadedBytes = download.bytesDownloaded
                    )
                    val data = toDownloaderData(download.request.data)
                    notificationManager.onDownloadPaused(
                            download.request.id,
                            data?.title,
                            download.percentDownloaded.toInt(),
                            data?.bitmapByteArray?.let { DataUtil.toBitmap(it) })
                }
            }
        }
    }

    /**
     * Rebuild the [FtvDownloaderData] stored as parcel bytes in a download request, null if too large or unreadable
     */
    private fun toDownloaderData(bytes: ByteArray): FtvDownloaderData? {
        // Request data above 100000 bytes yields null without unmarshalling, so notifications then
        // get no title or image.
        if (bytes.size > 100000) return null
        return try {
            val parcel = Parcel.obtain().apply {
                unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the read position at the end of the data, so it is reset to 0
                // before the creator reads.
                setDataPosition(0)
            }
            @Suppress("UNCHECKED_CAST")
            val creator = FtvDownloaderData::class.java.getField("CREATOR").get(null) as Parcelable.Creator<FtvDownloaderData>
            creator.createFromParcel(parcel).also { parcel.recycle() }
        } catch (e: Exception) {
            Log.e("DataUtil", "Unable to convert from bytes $bytes ${e.stackTrace}")
            null
        }
    }
}
