/*
 * Checks the three objects RepositoryFactory builds over one fake message store: the downloader,
 * the download-state repository and the download cache. Store stands in for the MessageRepository.
 * It holds a fixed list of three states and records every request sent and every id marked as
 * read, so each test reads those lists back after using one of the factory's products. PianoOnly
 * supplies the consent answers. The Unconfined dispatcher runs suspend calls directly inside
 * runBlocking.
 */
package app.download

import app.catalog.VideoId
import app.download.repository.RepositoryFactory
import app.download.state.DownloadState as AppDownloadState
import builders.provider.VideoIdBuilderProvider
import consent3.ConsentChange
import consent3.ConsentProvider
import consent3.ConsentStatus2
import consent3.Vendor2
import download.DownloadConsent
import download.DownloadRequest
import download.Quality
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import videostore.VideoQuality
import download.DownloadState
import inbox.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class DownloadRepositoriesTest {

    /**
     * The states list is fixed at construction. getMessage answers NotStarted for an id it does
     * not hold, so an unknown id looks the same as the stored NotStarted "a".
     */
    private class Store(val states: List<DownloadState>) : MessageRepository {
        val removed = mutableListOf<String>()
        override suspend fun loadMessages() = states
        override suspend fun getMessage(id: String) = states.firstOrNull { it.videoId == id } ?: DownloadState.NotStarted(id)
        /**
         * Marking as read is recorded in removed, because the cache test expects removing a video
         * to mark its message as read.
         */
        override suspend fun markAsRead(id: String) { removed += id }
        val sent = mutableListOf<DownloadRequest>()
        override suspend fun sendMessage(request: DownloadRequest) { sent += request }
        override suspend fun setOptIn(enabled: Boolean) = Unit
        override suspend fun isOptedIn() = false
        override suspend fun refresh() = Unit
        override fun observeMessages(): Flow<DownloadState> = emptyFlow()
    }

    /**
     * Only "b" and "c" are past NotStarted; the started-downloads test expects exactly these two
     * back, in this order.
     */
    private val store = Store(listOf(
        DownloadState.NotStarted("a"),
        DownloadState.InProgress("b", 40),
        DownloadState.Complete("c", 12, 1_000L),
    ))
    private val factory = RepositoryFactory(store, Dispatchers.Unconfined, PianoOnly)

    /**
     * Answers ENABLED only for Vendor2.Piano, so a sent request should carry pianoConsent true and
     * the other two consents false.
     */
    private object PianoOnly : ConsentProvider {
        override suspend fun resetConsent() = Unit
        override suspend fun isConsentGiven() = true
        override val interactions: Flow<Interaction> = emptyFlow()
        override suspend fun getVendorConsent(vendor: Vendor2) =
            if (vendor == Vendor2.Piano) ConsentStatus2.ENABLED else ConsentStatus2.DISABLED
        override val consentChanges: Flow<ConsentChange> = emptyFlow()
    }

    @Test
    fun aDownloadIsSentWithItsQualityAndTheVendorConsents() = runBlocking {
        // Only the media id "d" is expected to reach the request; the numeric id -1 is dropped and
        // VideoQuality.Medium becomes Quality.Medium.
        factory.downloader().download(VideoId(-1, "d"), VideoQuality.Medium)
        assertEquals(listOf(DownloadRequest("d", Quality.Medium, DownloadConsent(pianoConsent = true, estatConsent = false, youboraConsent = false))), store.sent)
    }

    @Test
    fun storeStatesBecomeDownloadStatesOfTheApp() = runBlocking {
        val states = factory.downloadStateRepository()
        // NotStarted and an id missing from the store both map to Idle; the completion time 1_000L
        // becomes a Date of 1000 ms.
        assertEquals(AppDownloadState.Idle, states.fetchVideoDetails(VideoId(-1, "a")))
        assertEquals(AppDownloadState.InProgress(40), states.fetchVideoDetails(VideoId(-1, "b")))
        assertEquals(AppDownloadState.Complete(12, java.util.Date(1_000L)), states.fetchVideoDetails(VideoId(-1, "c")))
        assertEquals(AppDownloadState.Idle, states.fetchVideoDetails(VideoId(-1, "unknown")))
    }

    @Test
    fun startedDownloadsLeaveOutTheNotStartedOnesAndRemoveByMediaId() = runBlocking {
        val started = factory.downloadCache()
        assertEquals(listOf("b", "c"), started.getVideoIds(VideoIdBuilderProvider()).map { it.mediaId })
        // The numeric id 7 differs from the stored -1, yet "c" is still removed, so removal is
        // keyed by media id and recorded through markAsRead.
        started.addVideo(VideoId(7, "c"))
        assertEquals(listOf("c"), store.removed)
    }
}
