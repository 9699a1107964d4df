/*
 * One callback per download event, each keyed by videoId with an optional title. Progress, paused
 * and waiting-for-network also take an Int progress, and most take an optional thumbnail. Only
 * progress reports bytes downloaded, and only cancel takes the FtvOfflineState.
 */
package fr.telrobex.player.offline.notification

import android.graphics.Bitmap
import fr.telrobex.player.offline.model.FtvOfflineState

/** The notifications that follow a download's life. */
interface NotificationManager {
    fun onDownloadCompleted(videoId: String, title: String?, thumbnail: Bitmap?)
    fun onDownloadError(videoId: String, title: String?, thumbnail: Bitmap?)
    fun onDownloadProgress(videoId: String, title: String?, progress: Int, thumbnail: Bitmap?, byteDownloaded: Long)
    fun onDownloadPaused(videoId: String, title: String?, progress: Int, thumbnail: Bitmap?)
    fun onDownloadCancelled(videoId: String, title: String?, thumbnail: Bitmap?, state: FtvOfflineState)
    fun onDownloadDeleted(videoId: String, title: String?)
    fun onDownloadDeleteError(videoId: String, title: String?)
    fun onWaitingForNetwork(videoId: String, title: String?, progress: Int, thumbnail: Bitmap?)
}
