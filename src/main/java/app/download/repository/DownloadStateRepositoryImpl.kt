package app.download.repository

import app.catalog.VideoId
import inbox.MessageRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import app.download.state.DownloadState
import videostore.VideoInfoProvider

class DownloadStateRepositoryImpl(
        private val store: MessageRepository,
        private val coroutineContext: CoroutineContext
) : VideoInfoProvider {

    /**
     * The store lookup and the mapping both run on the injected context, not on the caller's.
     */
    override suspend fun fetchVideoDetails(videoId: VideoId): DownloadState =
            withContext(coroutineContext) {
                val messageFetch = store.getMessage(videoId.mediaId)
                messageFetch.toDownloadState()
            }
}
