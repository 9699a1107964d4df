/*
 * Wraps a download request so that, before handing the media download to another downloader, it
 * rebuilds parcelled metadata from the request's data bytes and prefetches sprite-sheet images. It
 * then reports rounded progress to a tracker, to the caller's listener and to a notification. The
 * delegate downloader comes from the injected factory and is kept in newDownloader, which remove
 * and cancel reuse. Failures other than HTTP data source errors are sent as a download error
 * event, and then the innermost cause that is not a wrapper is rethrown. The nested factory builds
 * one fresh wrapper per request, and every wrapper shares the same collaborators.
 */
package fr.telrobex.player.offline.exo

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.Downloader
import com.google.android.exoplayer2.offline.DownloaderFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.offline.FtvOffline
import fr.telrobex.player.offline.FtvOfflineManagerImpl
import fr.telrobex.player.offline.FtvOfflineQuality
import fr.telrobex.player.offline.database.FtvOfflineDownloadTracker
import fr.telrobex.player.offline.exception.FtvOfflineException
import fr.telrobex.player.offline.notification.NotificationManager
import fr.telrobex.player.offline.utils.DataUtil
import fr.telrobex.player.offline.utils.FtvDownloadHelper
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.util.logger.Log
import kotlinx.coroutines.runBlocking
import java.io.IOException

class FtvDownloader(
    private val context: Context,
    private val action: DownloadRequest,
    private val downloadTracker: FtvOfflineDownloadTracker,
    private val downloaderFactory: DownloaderFactory,
    private val notificationManager: NotificationManager
) : Downloader {

    /**
     * Set by download or by remove. Until one of them has run, cancel does nothing.
     */
    private var newDownloader: Downloader? = null

    /**
     * Walks the cause chain past FtvOfflineException and FtvPlayerException layers and returns the
     * first cause of any other type. If the chain ends inside those wrappers, ex itself is
     * returned. For example, offline(player(IOException)) yields the IOException, while an offline
     * exception with no cause yields ex.
     */
    private fun getOriginalCause(ex: Exception): Throwable {
        var cause: Throwable? = ex

        while (cause != null) {
            if (cause is FtvOfflineException || cause is FtvPlayerException) {
                cause = cause.cause
            } else {
                break
            }
        }
        return cause ?: ex
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun download(listener: Downloader.ProgressListener?) {
        var ftvVideo: FtvVideo? = null

        try {
            // Rebuild the parcelled download data stored in the request
            val bytes = action.data
            // Payloads larger than 100000 bytes are not unmarshalled. In that case data is null,
            // quality falls back to MEDIUM and the non-null assertion on infoOeuvre throws.
            val data: FtvDownloaderData? = if (bytes.size <= 100000) {
                try {
                    val parcel = Parcel.obtain().apply {
                        unmarshall(bytes, 0, bytes.size)
                        setDataPosition(0)
                    }
                    // The creator is read from the static CREATOR field, which FtvDownloaderData
                    // exposes through @JvmField.
                    @Suppress("UNCHECKED_CAST")
                    val creator = FtvDownloaderData::class.java.getField("CREATOR")
                        .get(null) as Parcelable.Creator<FtvDownloaderData>
                    val result = creator.createFromParcel(parcel)
                    parcel.recycle()
                    result
                } catch (e: Exception) {
                    // A failed unmarshal leads to the same outcome as an oversized payload,
                    // because data becomes null.
                    Log.e("DataUtil", "Unable to convert from bytes $bytes ${e.stackTrace}")
                    null
                }
            } else {
                null
            }
            val quality = data?.options?.quality ?: FtvOfflineQuality.MEDIUM
            ftvVideo = data?.ftvVideo

            // Throws NullPointerException when data or its video is missing. That exception is
            // caught below, reported as an offline download error and rethrown unchanged, since it
            // is not a wrapper type.
            val infoOeuvre = ftvVideo?.infoOeuvre!!

            // Trigger fetch of images
            if (infoOeuvre.spriteSheet != null && infoOeuvre.spriteSheet!!.isNotEmpty) {
                @Suppress("SENSELESS_COMPARISON")
                if (infoOeuvre.spriteSheet?.imageUrlList != null) {
                    // Each sprite image URL is fetched at the download's quality before the media
                    // download starts.
                    infoOeuvre.spriteSheet?.imageUrlList?.forEach {
                        FtvOffline.with(context).fetchImage(it, quality)
                    }
                }
            }

            // Starting at -1 makes the first callback pass the check below, even one at 0 percent.
            var latestProgress = -1

            newDownloader = downloaderFactory.createDownloader(action)

            // The delegate reports progress through this listener while it downloads.
            newDownloader!!.download(Downloader.ProgressListener { contentLength, bytesDownloaded, percentDownloaded ->
                val roundedPercentDownloaded = percentDownloaded.toInt()
                // Only whole-percent changes are forwarded, and toInt truncates. For example, 12.3
                // and then 12.9 both give 12, so the second update is dropped.
                if (roundedPercentDownloaded != latestProgress) {
                    downloadTracker.updateProgress(
                        action.id,
                        roundedPercentDownloaded,
                        bytesDownloaded
                    )
                    listener?.onProgress(contentLength, bytesDownloaded, percentDownloaded)

                    var bitmapAsByte: Bitmap? = null

                    // The thumbnail is decoded again on every forwarded update.
                    data?.bitmapByteArray?.let {
                        bitmapAsByte = DataUtil.toBitmap(it)
                    }

                    notificationManager.onDownloadProgress(
                        action.id,
                        data?.title,
                        roundedPercentDownloaded,
                        bitmapAsByte,
                        bytesDownloaded
                    )
                    latestProgress = roundedPercentDownloaded
                }
            })
        } catch (e: Exception) {
            // HTTP data source errors skip the tracking event but are still rethrown at the end.
            if (e !is HttpDataSource.HttpDataSourceException) {
                runBlocking {
                    // An existing offline exception keeps its own error code. Any other exception
                    // is wrapped with OfflineDownloadError so that the event carries a code.
                    val offlineException =
                        if (e is FtvOfflineException) e else FtvOfflineException(
                            FtvPlayerError.OfflineDownloadError,
                            e
                        )
                    val pianoTracker = (FtvOffline.with(
                        context
                    ) as FtvOfflineManagerImpl).pianoTracker
                    pianoTracker?.let {
                        val event = FtvPlayerTrackEvent.DownloadErrorEvent(offlineException.errorCode)
                        // ftvVideo is still null if the failure happened before it was read.
                        event.video = ftvVideo
                        event.position = 0
                        pianoTracker.invoke(event)
                    }

                }
            }
            // Callers receive the unwrapped cause, such as an underlying IOException, rather than
            // the offline wrapper.
            throw getOriginalCause(e)
        }

    }

    /**
     * If download has not run on this instance, builds a removal request from the tracked item's
     * video URL, falling back to the request URI. Otherwise the existing delegate is reused.
     */
    override fun remove() {
        if (newDownloader == null) {
            val downloadTracker = (FtvOffline.with(
                context
            ) as FtvOfflineManagerImpl).downloadTracker
            val item = downloadTracker.getItem(action.id)
            val uri = item?.video?.infoOeuvre?.video?.url?.let { Uri.parse(it) } ?: action.uri
            val removeRequest = FtvDownloadHelper.buildRemoveRequest(action.id, uri)
            newDownloader = downloaderFactory.createDownloader(removeRequest)
        }
        newDownloader?.remove()
    }

    override fun cancel() {
        newDownloader?.cancel()
    }

    class FtvDownloaderFactory(
        private val context: Context,
        private val downloadTracker: FtvOfflineDownloadTracker,
        private val downloaderFactory: DownloaderFactory,
        private val notificationManager: NotificationManager
    ) : DownloaderFactory {
        /**
         * Each call returns a new wrapper, so newDownloader is never shared between requests.
         */
        override fun createDownloader(action: DownloadRequest): Downloader {
            return FtvDownloader(
                context,
                action,
                downloadTracker,
                downloaderFactory,
                notificationManager
            )
        }
    }
}
