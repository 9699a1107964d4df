package inbox

import kotlinx.coroutines.flow.Flow
import download.DownloadEntry
import download.DownloadRequest2

interface MessageRepository {
    suspend fun loadMessages(): List<DownloadEntry>
    /**
     * Nullable result, so callers must handle an id with no matching entry.
     */
    suspend fun getMessage(id: String): DownloadEntry?
    suspend fun markAsRead(id: String)
    suspend fun sendMessage(request: DownloadRequest2)
    suspend fun setOptIn(enabled: Boolean)
    suspend fun isOptedIn(): Boolean
    suspend fun refresh()
    fun observeMessages(): Flow<DownloadEntry>
}
