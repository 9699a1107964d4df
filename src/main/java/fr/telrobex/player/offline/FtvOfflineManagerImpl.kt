/*
 * Implements the offline manager on top of ExoPlayer's DownloadManager, a never-evicting
 * SimpleCache and WorkManager. The constructor builds its parts in a fixed order: tracker,
 * database and index, image loaders, preferences, cache, then the DownloadManager. Only after that
 * does it restore the Wi-Fi and notification-class settings, because their setters write to the
 * preferences and the manager. A download request records QUEUED in FtvOfflineDownloadTracker and
 * enqueues a tagged WorkManager request, while pause, resume and removal are sent to
 * FtvDownloadService as intents. Queries read the tracker, and image calls are forwarded to the
 * ImageProvider built here.
 */
package fr.telrobex.player.offline

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Build
import androidx.collection.LruCache
import androidx.lifecycle.LiveData
import androidx.work.WorkManager
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import fr.telrobex.player.manager.ImageProvider
import fr.telrobex.player.offline.FtvOffline.TAG_DOWNLOAD
import fr.telrobex.player.offline.config.FtvOfflineOptions
import fr.telrobex.player.offline.database.FtvOfflineDownloadTracker
import fr.telrobex.player.offline.exo.FtvDownloadManagerListener
import fr.telrobex.player.offline.exo.FtvDownloadService
import fr.telrobex.player.offline.exo.FtvDownloader
import fr.telrobex.player.offline.model.FtvOfflineItem
import fr.telrobex.player.offline.model.FtvOfflineSortOrder
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.model.FtvOfflineState.CANCELING
import fr.telrobex.player.offline.model.FtvOfflineState.COMPLETED
import fr.telrobex.player.offline.model.FtvOfflineState.DELETING
import fr.telrobex.player.offline.model.FtvOfflineState.DOWNLOADING
import fr.telrobex.player.offline.model.FtvOfflineState.FAILED
import fr.telrobex.player.offline.model.FtvOfflineState.FailureStep
import fr.telrobex.player.offline.model.FtvOfflineState.FailureStep.PREPARATION
import fr.telrobex.player.offline.model.FtvOfflineState.PAUSED
import fr.telrobex.player.offline.model.FtvOfflineState.PREPARED
import fr.telrobex.player.offline.model.FtvOfflineState.QUEUED
import fr.telrobex.player.offline.model.FtvOfflineState.STARTED
import fr.telrobex.player.offline.model.FtvOfflineState.State
import fr.telrobex.player.offline.model.FtvOfflineState.WAITING_FOR_NETWORK
import fr.telrobex.player.offline.model.FtvOfflineUpdate
import fr.telrobex.player.offline.notification.NotificationManager
import fr.telrobex.player.offline.notification.NotificationManagerImpl
import fr.telrobex.player.offline.utils.FtvDownloadHelper
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.piano.PianoTracker
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The default notification manager is built from the same context with
 * NOTIFICATION_UPDATE_INTERVAL, and that one instance is handed to both the downloader factory and
 * the DownloadManager listener.
 */
class FtvOfflineManagerImpl(
    context: Context,
    override var notificationManager: NotificationManager = NotificationManagerImpl(
        context,
        NOTIFICATION_UPDATE_INTERVAL
    )
) : FtvOfflineManager {

    private val context: Context = context

    private var imageProvider: ImageProvider? = null

    /**
     * Assigned in initDownloadManager, so any read before that call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var downloadManager: DownloadManager
    private var offlineCache: Cache
    private val exoDatabaseProvider: StandaloneDatabaseProvider
    internal val downloadDirectory: File
    private val downloadIndex: DefaultDownloadIndex
    internal val downloadTracker: FtvOfflineDownloadTracker
    internal val coroutineScope: CoroutineScope

    private val sharedPrefs: SharedPreferences

    /**
     * The null initializer writes the backing field without calling the setter; the setter stores
     * the class name so that init can restore it with Class.forName on the next construction.
     */
    override var completedPendingIntentClass: Class<*>? = null
        set(value) {
            field = value
            sharedPrefs.edit().putString(KEY_COMPLETED_PENDING_INTENT_CLASS, value?.name).apply()
        }
    override var errorPendingIntentClass: Class<*>? = null
        set(value) {
            field = value
            sharedPrefs.edit().putString(KEY_ERROR_PENDING_INTENT_CLASS, value?.name).apply()
        }
    override var progressPendingIntentClass: Class<*>? = null
        set(value) {
            field = value
            sharedPrefs.edit().putString(KEY_PROGRESS_PENDING_INTENT_CLASS, value?.name).apply()
        }

    internal var pianoTracker: PianoTracker? = null

    override val updateLiveData: LiveData<FtvOfflineUpdate>

    /**
     * The initializer sets only the field. The setter also saves the value and replaces the
     * DownloadManager requirements: true needs an unmetered network, false accepts any network. It
     * reads downloadManager, so it may only run after initDownloadManager.
     */
    override var wifiOnly: Boolean = true
        set(value) {
            field = value
            sharedPrefs.edit().putBoolean(KEY_WIFI_ONLY, value).apply()
            downloadManager.requirements =
                Requirements(if (value) Requirements.NETWORK_UNMETERED else Requirements.NETWORK)
        }

    init {
        // Downloaded media goes under the app's private files directory, in the
        // DOWNLOAD_CONTENT_DIRECTORY subfolder.
        downloadDirectory = context.filesDir
        // With SupervisorJob, a failing child coroutine does not cancel the scope; the scope's
        // context is handed to each PianoTracker.
        coroutineScope =
            CoroutineScope(Dispatchers.IO + SupervisorJob())
        downloadTracker =
            FtvOfflineDownloadTracker(context)
        // One database provider backs both the download index and the SimpleCache index.
        exoDatabaseProvider = StandaloneDatabaseProvider(context)
        downloadIndex = DefaultDownloadIndex(exoDatabaseProvider)

        // This Picasso keeps a disk cache of up to PICASSO_CACHE_MAX_SIZE bytes; the second one
        // uses Picasso's defaults.
        val cachingPicasso = Picasso.Builder(context)
            .downloader(OkHttp3Downloader(context, PICASSO_CACHE_MAX_SIZE))
            .loggingEnabled(true)
            .build()
        val defaultPicasso = Picasso.Builder(context).build()
        imageProvider =
            ImageProviderImpl(
                cachingPicasso,
                defaultPicasso
            )
        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // NoOpCacheEvictor never removes entries, so downloaded content stays on disk until it is
        // removed explicitly.
        offlineCache = SimpleCache(
            File(downloadDirectory, DOWNLOAD_CONTENT_DIRECTORY),
            NoOpCacheEvictor(),
            exoDatabaseProvider
        )
        // This must run before the wifiOnly assignment below, whose setter writes
        // downloadManager.requirements.
        initDownloadManager()
        // Reapplies the stored choice, true when nothing is stored, through the setter so that the
        // network requirement takes effect.
        wifiOnly = sharedPrefs.getBoolean(KEY_WIFI_ONLY, true)
        // A stored name that no longer resolves makes Class.forName throw, which aborts
        // construction.
        sharedPrefs.getString(KEY_COMPLETED_PENDING_INTENT_CLASS, null)
            ?.let { completedPendingIntentClass = Class.forName(it) }
        sharedPrefs.getString(KEY_ERROR_PENDING_INTENT_CLASS, null)
            ?.let { errorPendingIntentClass = Class.forName(it) }
        sharedPrefs.getString(KEY_PROGRESS_PENDING_INTENT_CLASS, null)
            ?.let { progressPendingIntentClass = Class.forName(it) }
        updateLiveData = downloadTracker.updateLiveData
    }

    private fun initDownloadManager() {
        // The data source reads and writes through offlineCache, so downloaded bytes land in the
        // SimpleCache above.
        val downloadSourceFactory =
            FtvDownloadHelper.buildCacheDataSourceFactory(
                context,
                offlineCache
            )
        // The pool size is the processor count capped at MAX_PARALLEL_THREADS: 8 cores give 4
        // threads and 2 cores give 2. API 24 and later get a work-stealing pool, older versions a
        // fixed pool.
        val executor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Executors.newWorkStealingPool(
                min(Runtime.getRuntime().availableProcessors(), MAX_PARALLEL_THREADS)
            ) else Executors.newFixedThreadPool(
                min(Runtime.getRuntime().availableProcessors(), MAX_PARALLEL_THREADS)
            )
        // Wraps ExoPlayer's default factory so that each downloader it creates also receives the
        // tracker and the notification manager.
        val downloaderFactory =
            FtvDownloader.FtvDownloaderFactory(
                context,
                downloadTracker,
                DefaultDownloaderFactory(downloadSourceFactory, executor),
                notificationManager
            )

        downloadManager = DownloadManager(
            context,
            downloadIndex,
            downloaderFactory
        ).apply {
            // One download runs at a time; the others wait in the DownloadManager queue.
            maxParallelDownloads =
                MAX_PARALLEL_DOWNLOADS
            addListener(
                FtvDownloadManagerListener(
                    downloadTracker,
                    notificationManager
                )
            )
        }
    }

    /**
     * Deletes only tracker records whose failure happened at the PREPARATION step; failures at
     * other steps are kept.
     */
    private fun removeAllFailedPreparations() {
        for (itemToDelete in downloadTracker.getVideos(State.FAILED, null)
            .filter { (it.state as? FAILED)?.step == FailureStep.PREPARATION }) {
            downloadTracker.delete(itemToDelete.video.value)
        }
    }

    private fun removeAllPrepared() {
        for (itemToDelete in downloadTracker.getVideos(State.PREPARED, null)) {
            downloadTracker.delete(itemToDelete.video.value)
        }
    }

    /**
     * Stops queued or running work tagged TAG_DOWNLOAD, then drops PREPARED records. Downloads
     * already held by the DownloadManager are not removed here.
     */
    override fun cancelAll() {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_DOWNLOAD)
        removeAllPrepared()
    }

    /**
     * Cancels the same work and drops records that failed in preparation. It then asks
     * FtvDownloadService to remove every download, and the false flag sends that intent without
     * starting the service in the foreground.
     */
    override fun deleteAll() {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_DOWNLOAD)
        removeAllFailedPreparations()
        DownloadService.sendRemoveAllDownloads(
            context, FtvDownloadService::class.java,  // foreground
            false
        )
    }

    /**
     * Returns early for a video that is already in progress or done; for example, COMPLETED
     * returns at once. Any unlisted state, including no record or a FAILED one, starts the flow
     * again.
     */
    override fun download(videoId: String, consent: FtvConsent, options: FtvOfflineOptions) {
        when (getState(videoId)) {
            QUEUED, STARTED, PREPARED, DOWNLOADING, COMPLETED, PAUSED, WAITING_FOR_NETWORK -> return
            else -> {}
        }
        // Replaced on every accepted call, so the most recent call's consent is the one applied.
        pianoTracker = PianoTracker(
            context,
            consent.pianoConsent,
            null,
            coroutineScope.coroutineContext
        )
        // Recording QUEUED before enqueueing makes a repeated call for the same id return at the
        // check above.
        downloadTracker.put(videoId, QUEUED)
        // wifiOnly is passed with its value at the time of this call.
        WorkManager.getInstance(context).enqueue(
            FtvDownloadHelper.getDownloadWorkRequest(videoId, wifiOnly, options)
        )
    }

    override fun pauseDownloads() {
        DownloadService.sendPauseDownloads(
            context, FtvDownloadService::class.java,  // foreground
            false
        )
    }

    /**
     * A COMPLETED or already DELETING record becomes DELETING, and anything else becomes
     * CANCELING; for example, DOWNLOADING becomes CANCELING. When no record exists, nothing is
     * marked, but the work cancellation and service removal below still run.
     */
    override fun removeOrCancel(videoId: String) {
        val item = downloadTracker.getItem(videoId)
        item?.let {
            downloadTracker.put(
                videoId,
                if (it.state != COMPLETED && it.state != DELETING) CANCELING else DELETING
            )
        }
        // Checks the state read before the put: a preparation failure has its record deleted
        // outright.
        if ((item?.state as? FAILED)?.step == PREPARATION) {
            downloadTracker.delete(videoId)
        }
        // Cancels only this video's tagged work, then asks the service to remove the
        // DownloadManager entry with this id.
        WorkManager.getInstance(context).cancelAllWorkByTag(FtvDownloadHelper.getWorkTag(videoId))
        DownloadService.sendRemoveDownload(
            context, FtvDownloadService::class.java, videoId,
            false
        )
    }

    override fun resumeDownloads() {
        DownloadService.sendResumeDownloads(
            context, FtvDownloadService::class.java,  // foreground
            false
        )
    }

    override fun fetchImage(url: String, quality: FtvOfflineQuality) {
        imageProvider?.fetchImage(url, quality)
    }

    /**
     * Exposes the same SimpleCache that downloads are written to.
     */
    override val cache: Cache
        get() = offlineCache

    /**
     * Null when the tracker has no record for the id or the record carries no expiration.
     */
    override fun getExpiration(videoId: String): Date? {
        return getVideo(videoId)?.expiration
    }

    @Throws(IOException::class)
    override fun getNotificationImage(url: String): Bitmap? {
        return imageProvider?.getNotificationImage(url)
    }

    override fun getState(videoId: String): FtvOfflineState? {
        return downloadTracker.getState(videoId)
    }

    override fun getVideo(videoId: String): FtvOfflineItem? {
        return downloadTracker.getItem(videoId)
    }

    override fun getVideos(state: State?, sortOrder: FtvOfflineSortOrder?): ArrayList<FtvOfflineItem> {
        return downloadTracker.getVideos(state, sortOrder)
    }

    override fun invalidateImage(url: String) {
        imageProvider?.invalidateImage(url)
    }

    /**
     * Reads the paused flag of the DownloadManager built in this instance.
     */
    override fun isPaused(): Boolean {
        return downloadManager.downloadsPaused
    }

    override fun loadInCache(cache: LruCache<Int, Bitmap>, position: Int, url: String, width: Int, height: Int) {
        imageProvider?.loadInCache(cache, position, url, width, height)
    }

    override fun updateDatabase() {
        downloadTracker.updateDatabase()
    }

    companion object {

        // for singleton instantiation
        @Volatile
        private var singleton: FtvOfflineManagerImpl? = null

        @JvmStatic
        fun with(context: Context?): FtvOfflineManagerImpl {
            require(context != null) { "Context cannot be null." }
            if (singleton == null) {
                synchronized(FtvOfflineManagerImpl::class.java) {
                    if (singleton == null) {
                        singleton =
                            FtvOfflineManagerImpl(context.applicationContext)
                    }
                }
            }
            return singleton ?: FtvOfflineManagerImpl(context.applicationContext)
        }

        private const val MAX_PARALLEL_THREADS = 4
        const val LOG_TAG = "FtvOffline"
        const val NOTIFICATION_UPDATE_INTERVAL = 5000L
        const val KEY_WIFI_ONLY = "key_wifi_only"
        private const val PREFS_NAME = "fr.telrobex.player.offline.config"
        private const val KEY_COMPLETED_PENDING_INTENT_CLASS = "key_completed_pending_intent_class"
        private const val KEY_ERROR_PENDING_INTENT_CLASS = "key_error_pending_intent_class"
        private const val KEY_PROGRESS_PENDING_INTENT_CLASS = "key_progress_pending_intent_class"
        /**
         * With a single parallel download, MAX_PARALLEL_THREADS limits the threads used within
         * that one download.
         */
        private const val MAX_PARALLEL_DOWNLOADS = 1
        const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"
        const val DATASOURCE_TIMEOUT = 30000
        /**
         * 50 × 1024 × 1024 = 52,428,800 bytes, times 6 gives 314,572,800 bytes.
         */
        const val PICASSO_CACHE_MAX_SIZE = 50 * 1024 * 1024L * 6L // 300 Mb
    }
}
