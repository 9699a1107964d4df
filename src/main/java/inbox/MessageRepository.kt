/*
 * Contract for a store of DownloadState entries keyed by string id, where one-shot reads and
 * writes suspend and observeMessages gives a continuous stream.
 */
package inbox

import kotlinx.coroutines.flow.Flow
import download.DownloadRequest
import download.DownloadState

interface MessageRepository {
    suspend fun loadMessages(): List<DownloadState>
    /**
     * An id with no matching entry gives DownloadState.NotStarted.
     */
    suspend fun getMessage(id: String): DownloadState
    suspend fun markAsRead(id: String)
    suspend fun sendMessage(request: DownloadRequest)
    suspend fun setOptIn(enabled: Boolean)
    suspend fun isOptedIn(): Boolean
    suspend fun refresh()
    /**
     * Unlike the other members this is not suspend, because the returned Flow does its work only
     * when collected.
     */
    fun observeMessages(): Flow<DownloadState>
}
