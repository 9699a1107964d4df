/*
 * Records the state of offline video downloads through an FtvOfflineDbHelper and publishes each
 * change as an FtvOfflineUpdate on updateLiveData. Writes go to the helper first, and notify then
 * posts the update to the main looper, so observers get the value on the main thread even when
 * callers run elsewhere. The read and delete methods call openOrCloseDatabase(false) after each
 * helper query.
 */
package fr.telrobex.player.offline.database

import android.content.Context
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import fr.telrobex.player.offline.model.FtvOfflineItem
import fr.telrobex.player.offline.model.FtvOfflineSortOrder
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.model.FtvOfflineUpdate
import java.util.Date

/**
 * This class allows to track downloads of videos
 */
class FtvOfflineDownloadTracker(context: Context) {

    private val dbHelper: FtvOfflineDbHelper = FtvOfflineDbHelper(context.applicationContext)
    private val mainHandler: Handler = Handler(context.mainLooper)
    val updateLiveData = MutableLiveData<FtvOfflineUpdate>()

    /**
     * Put a download in database
     */
    fun put(videoId: String?,
            state: FtvOfflineState,
            uri: String? = null,
            imageUrl: String? = null,
            json: String? = null,
            trackKeys: List<com.google.android.exoplayer2.offline.StreamKey>? = null,
            progress: Int? = null,
            licenseKey: ByteArray? = null,
            size: Long? = null,
            quality: Int? = null,
            downloadedBytes: Long? = null,
            expirationDate: Date? = null) {

        // A missing progress or size is stored as -1. downloadedBytes is not stored and only
        // travels in the update.
        dbHelper.put(
                videoId,
                uri,
                imageUrl,
                json,
                trackKeys,
                state,
                progress ?: -1,
                licenseKey,
                size ?: -1L,
                quality,
                expirationDate)

        // A null videoId is still written but produces no update.
        if (videoId != null) notify(FtvOfflineUpdate(videoId, state, progress, downloadedBytes))
    }

    /**
     * Open and close the database
     */
    fun updateDatabase() {
        dbHelper.openOrCloseDatabase(true)
        dbHelper.openOrCloseDatabase(false)
    }

    /**
     * Notify LiveData with the new progress for the download
     */
    fun updateProgress(videoId: String, progress: Int = -1, size: Long = -1) {
        // Put in database only every 10 percent
        if (progress % 10 == 0) dbHelper.put(videoId, null, null, null, state = FtvOfflineState.DOWNLOADING, progress = progress, size = size)
        // Every call notifies, whether or not it writes. For example, 30 is written and notified,
        // while 35 is only notified. The default -1 gives -1 % 10 == -1, so it is never written.
        // The size argument is sent as the update's downloaded bytes.
        notify(FtvOfflineUpdate(videoId, FtvOfflineState.DOWNLOADING, progress, size))
    }

    /**
     * Delete a download by its videoId
     */
    fun delete(videoId: String): Boolean {
        // When the helper has no row for the id, this returns false with no delete and no update.
        dbHelper.get(videoId) ?: return false
        dbHelper.delete(videoId)
        dbHelper.openOrCloseDatabase(false)
        notify(FtvOfflineUpdate(videoId, FtvOfflineState.DELETING))
        return true
    }

    /**
     * Get item with specific id
     */
    fun getItem(id: String): FtvOfflineItem? {
        return dbHelper.get(id).also {
            dbHelper.openOrCloseDatabase(false)
        }
    }

    /**
     * Get videos matching state
     */
    fun getVideos(state: FtvOfflineState.State?, sortOrder: FtvOfflineSortOrder?): ArrayList<FtvOfflineItem> {
        return dbHelper.getAll(state, sortOrder).also {
            dbHelper.openOrCloseDatabase(false)
        }
    }

    /**
     * Get state of a download based on its videoId
     */
    fun getState(videoId: String): FtvOfflineState? {
        return dbHelper.getState(videoId).also {
            dbHelper.openOrCloseDatabase(false)
        }
    }

    private fun notify(update: FtvOfflineUpdate) {
        // MutableLiveData.value may only be set on the main thread, hence the post through the
        // main-looper handler.
        mainHandler.post { updateLiveData.value = update }
    }
}
