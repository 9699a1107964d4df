package fr.telrobex.player.offline

import androidx.lifecycle.LiveData
import fr.telrobex.player.offline.config.FtvOfflineOptions
import fr.telrobex.player.offline.model.FtvOfflineItem
import fr.telrobex.player.offline.model.FtvOfflineSortOrder
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.model.FtvOfflineState.State
import fr.telrobex.player.offline.model.FtvOfflineUpdate
import fr.telrobex.player.offline.notification.NotificationManager
import fr.telrobex.player.tracking.consent.FtvConsent
import java.util.Date

/**
 * FtvOfflineManager is an interface giving access to the download functionalities.
 * Its main function is to add a video for download, and to retrieve download information.
 */
@Suppress("unused")
interface FtvOfflineManager: FtvOfflineProvider {

    /**
     * The manager that displays the download notifications. Defaults to
     * [fr.telrobex.player.offline.notification.NotificationManagerImpl].
     */
    var notificationManager: NotificationManager

    /**
     * checks if the downloads are currently paused or not.
     */
    fun isPaused(): Boolean

    /**
     * WiFi only download.
     * by default onlyWifi is true, but this way it can be set to false.
     */
    var wifiOnly: Boolean

    /**
     * completedPendingIntentClass defines a specific Class/Activity to be launched when clicking on a
     * download completed notification.
     */
    var completedPendingIntentClass: Class<*>?

    /**
     * errorPendingIntentClass defines a specific Class/Activity to be launched when clicking on a
     * download in error notification.
     */
    var errorPendingIntentClass: Class<*>?

    /**
     * progressPendingIntentClass defines a specific Class/Activity to be launched when clicking on a
     * download in progress notification.
     */
    var progressPendingIntentClass: Class<*>?

    /**
     * The Live Data emitting the download updates
     * @return the LiveData object containing FtvOfflineUpdates that can be observed
     * for a specific lifecycle activity
     */
    val updateLiveData: LiveData<FtvOfflineUpdate>

    /**
     * download a Video
     *
     * @param videoId the id of the Video you want to download
     * @param consent and the consent with user data preferences
     * @param options the download options
     */
    fun download(videoId: String, consent: FtvConsent, options: FtvOfflineOptions = FtvOfflineOptions())

    /**
     * cancel the download of a specific video, or remove the video if its download had already been completed
     *
     * @param videoId the id of the Video you want to cancel
     */
    fun removeOrCancel(videoId: String)

    /**
     * pause all downloads
     * any download enqueued or running will be paused, and won't resume until resumeDownloads has been called
     */
    fun pauseDownloads()

    /**
     * resume all downloads that have been paused
     */
    fun resumeDownloads()

    /**
     * cancel all download work that is enqueued or running, and remove the prepared videos from database
     */
    fun cancelAll()

    /**
     * cancel all download work, remove the videos whose preparation failed from database, and remove all downloads
     */
    fun deleteAll()

    /**
     * get the video currently tracked by the manager, either being downloaded, completed or in error
     * the video returned is NOT guaranteed to be completly downloaded
     */
    fun getVideo(videoId: String): FtvOfflineItem?

    /**
     * get the videos currently tracked by the manager, either being downloaded, completed or in error
     * the videos returned are NOT guaranteed to be completly downloaded
     *
     * @param state: optional state filter
     * @param sortOrder: optional sort order of the result
     */
    fun getVideos(
        state: State? = null,
        sortOrder: FtvOfflineSortOrder? = null
    ): ArrayList<FtvOfflineItem>

    /**
     * Retrieve the live download state of the video (queued, downloading, completed...)
     * @return a FtvOfflineState
     */
    fun getState(videoId: String): FtvOfflineState?

    /**
     * Retrieve the expiration date of the download
     * @return an optional Date object
     */
    fun getExpiration(videoId: String): Date?
}
