package fr.telrobex.player.offline

import android.content.Context

/**
 * Singleton instantiating the FtvOfflineManager. It is initialized with
 * the context, giving to the manager access to the Context, allowing it
 * to be decoupled from any Abstract Class such as an Activity or a Fragment.
 */
@Suppress("unused")
object FtvOffline {

    /**
     * Channel id shared by all download notifications.
     */
    internal const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"
    internal const val TAG_DOWNLOAD = "fr.telrobex.player.offline_download"
    internal const val TAG_OFFLINE = "fr.telrobex.player.offline"
    internal const val TAG_VIDEO_ID = "fr.telrobex.player.offline_video_id_"
    internal const val KEY_VIDEO_ID = "key_extra_video_id"

    internal const val KEY_IMAGE_URL = "key_image_url"
    internal const val KEY_NOTIFICATION_ACTION = "key_extra_notif_action"
    internal const val KEY_QUALITY = "key_quality"

    @Volatile
    private var singleton: FtvOfflineManager? = null

    @JvmStatic
    fun with(context: Context?): FtvOfflineManager {
        // A null context fails at once with IllegalArgumentException.
        require(context != null) { "Context cannot be null." }
        if (singleton == null) {
            synchronized(FtvOfflineManagerImpl::class.java) {
                if (singleton == null) {
                    // The application context is kept, so the long-lived manager never holds an
                    // Activity.
                    singleton = FtvOfflineManagerImpl(context.applicationContext)
                }
            }
        }
        // The elvis branch returns an unshared instance only if singleton is still null here.
        return singleton ?: FtvOfflineManagerImpl(context.applicationContext)
    }

}
