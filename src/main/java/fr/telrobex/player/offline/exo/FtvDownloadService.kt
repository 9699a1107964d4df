/*
 * Runs ExoPlayer downloads in a DownloadService that uses the DownloadManager held by the
 * FtvOffline manager, with job scheduling only on API 21 and above.
 */
package fr.telrobex.player.offline.exo

import android.app.Notification
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.util.Util
import fr.telrobex.player.offline.FtvOffline
import fr.telrobex.player.offline.FtvOfflineManagerImpl

/**
 * Class that takes care of downloads
 */
class FtvDownloadService : DownloadService(0) {

    override fun getScheduler(): PlatformScheduler? {
        // Below API 21 the result is null, so no platform job is used.
        return if (Util.SDK_INT >= 21) {
            PlatformScheduler(this, JOB_ID)
        } else {
            null
        }
    }

    override fun getDownloadManager(): DownloadManager {
        // The cast throws ClassCastException if FtvOffline.with returns another implementation.
        return (FtvOffline.with(applicationContext) as FtvOfflineManagerImpl).downloadManager
    }

    /**
     * The 0 given to the DownloadService constructor is the library's id for no foreground
     * notification.
     */
    override fun getForegroundNotification(downloads: List<Download>, notMetRequirements: Int): Notification {
        // The service is created without a foreground notification
        throw UnsupportedOperationException()
    }

    companion object {
        private const val JOB_ID = 1
    }
}
