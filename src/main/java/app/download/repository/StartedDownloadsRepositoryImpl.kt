/*
 * Implements VideoLibrary on top of a MessageRepository and runs both operations on the injected
 * coroutine context. addVideo passes the video's mediaId to markAsRead. getVideoIds loads the
 * stored entries, keeps those that are not in the NotStarted state, and builds one VideoId for
 * each entry it keeps.
 */
package app.download.repository

import app.catalog.VideoId
import builders.provider.VideoIdBuilderProvider
import download.DownloadState
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import videostore.VideoLibrary
import kotlin.coroutines.CoroutineContext

class StartedDownloadsRepositoryImpl(
    private val store: MessageRepository,
    private val coroutineContext: CoroutineContext
) : VideoLibrary {

    override suspend fun addVideo(videoId: VideoId): Unit = execute {
        store.markAsRead(videoId.mediaId)
    }

    override suspend fun getVideoIds(videoIdBuilderProvider: VideoIdBuilderProvider): List<VideoId> =
        execute {
            store
                .loadMessages()
                .filter { it !is DownloadState.NotStarted }
                .map {
                    videoIdBuilderProvider
                        .buildVideoId()
                        .build { mediaId = it.videoId }
                }
        }

    private suspend fun <T> execute(block: suspend CoroutineScope.() -> T): T =
        withContext(coroutineContext, block)
}
