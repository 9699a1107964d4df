/*
 * Starts and removes video downloads through the message repository. A download sends a request
 * built from the video's mediaId, its quality mapped to the library's level and a fresh snapshot
 * of three vendor consents. Every public operation runs through execute, so store calls and
 * consent lookups happen on the injected coroutine context.
 */
package app.download.repository

import app.catalog.VideoId
import consent3.ConsentProvider
import consent3.Vendor2
import download.DownloadConsent
import download.DownloadRequest
import inbox.MessageRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import videostore.VideoDownloader
import videostore.VideoQuality

class DownloaderImpl(
        private val store: MessageRepository,
        private val coroutineContext: CoroutineContext,
        private val consentProvider: ConsentProvider
) : VideoDownloader {

    /**
     * Reads each vendor's current consent on every call rather than caching it. DownloadConsent
     * takes the values positionally, so the arguments must follow its parameter order, not the
     * lookup order.
     */
    private suspend fun createConsent(): DownloadConsent {
        val estat = consentProvider.getVendorConsent(Vendor2.Estat).value
        val piano = consentProvider.getVendorConsent(Vendor2.Piano).value
        val youbora = consentProvider.getVendorConsent(Vendor2.Youbora).value
        return DownloadConsent(piano, estat, youbora)
    }

    private suspend fun createRequest(videoId: VideoId, videoQuality: VideoQuality): DownloadRequest {
        val id = videoId.mediaId
        val quality = videoQuality.toQualityLevel()
        val consent = createConsent()
        return DownloadRequest(id, quality, consent)
    }

    /**
     * Executes the [block] in the configured coroutine context.
     */
    private suspend fun <T> execute(block: suspend CoroutineScope.() -> T) = withContext(coroutineContext) {
        block()
    }

    override suspend fun download(videoId: VideoId, videoQuality: VideoQuality) = execute {
        val request = createRequest(videoId, videoQuality)
        store.sendMessage(request)
    }

    override suspend fun remove(videoId: VideoId) = execute {
        store.markAsRead(videoId.mediaId)
    }

    override suspend fun removeAll() = execute {
        store.refresh()
    }
}
