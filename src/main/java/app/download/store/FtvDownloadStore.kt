package app.download.store

import androidx.lifecycle.asFlow
import download.DownloadRequest
import download.DownloadState
import fr.telrobex.player.offline.FtvOfflineManager
import fr.telrobex.player.offline.model.FtvOfflineItem
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.model.FtvOfflineUpdate
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

/** This is the download store. It cache downloads with flow and share data for it. */
internal class FtvDownloadStore(
    private val ftvOfflineManager: FtvOfflineManager,
    coroutineScope: CoroutineScope,
) : MessageRepository {

    /**
     * Holds the latest update per video id. It is laid over cached items so progress shows without
     * reloading them.
     */
    private val updatesById: MutableMap<String, FtvOfflineUpdate> = mutableMapOf()
    /**
     * Loaded from the offline manager on first access only. After that, only setItemCacheEntry
     * changes it.
     */
    private val itemsLazy by lazy { loadAllItems() }

    private fun loadAllItems(): MutableMap<String, FtvOfflineItem?> =
        ftvOfflineManager.getVideos().map { it.video.value to it }.toMap().toMutableMap()
    private fun mapItemsWithUpdates(items: List<FtvOfflineItem>) = items.map { applyUpdate(it) }
    private val itemCache get() = itemsLazy

    /**
     * Null for unknown ids and for ids whose cached entry is null.
     */
    private fun getItem(mediaId: String) = itemCache[mediaId]?.let { applyUpdate(it) }

    /**
     * Null entries are skipped, so they never reach loadMessages.
     */
    private val allItems get() = mapItemsWithUpdates(itemCache.values.filterNotNull().toList())

    private fun handleOfflineUpdate(update: FtvOfflineUpdate):  DownloadState? {
        return getItem(update.videoId)?.let { it.itemToStatus() }
    }

    private fun applyUpdate(item: FtvOfflineItem) = updatesById[item.video.value]?.let { item.applyUpdate(it) } ?: item

    // Update store's caches
    private fun setItemCacheEntry(update: FtvOfflineUpdate) {
        // Reloads the entry for every state except DOWNLOADING. A DOWNLOADING item is kept current
        // through updatesById instead.
        if (update.state != FtvOfflineState.DOWNLOADING) {
            // Downloading updates are frequent, so the cached item is only reloaded for other states.
            itemCache[update.videoId] = ftvOfflineManager.getVideo(update.videoId)
        }
    }

    private fun setUpdateCacheEntry(update: FtvOfflineUpdate) {
        updatesById[update.videoId] = update
    }

    private val updateFlow = ftvOfflineManager.updateLiveData
        .asFlow()
        .flowOn(Dispatchers.Default)

    /**
     * The item cache is refreshed and the update is stored before mapping, so handleOfflineUpdate
     * sees the newest data. Updates for uncached ids are dropped. Eager sharing keeps the caches
     * in step even with no subscriber. Past states are not replayed.
     */
    private val itemFlow = updateFlow
        .onEach { setItemCacheEntry(it) }
        .onEach { setUpdateCacheEntry(it) }
        .mapNotNull { handleOfflineUpdate(it) }
        .shareIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly
        )

    /**
     * Allows downloading on any network when [enabled], otherwise restricts it to wifi.
     *
     * @param enabled signal downloading allowance.
     */
    override suspend fun setOptIn(enabled: Boolean) { ftvOfflineManager.wifiOnly = !enabled }

    /** Whether downloading is allowed outside of wifi. */
    override suspend fun isOptedIn(): Boolean = !ftvOfflineManager.wifiOnly

    /** Resume paused downloads. */
    override suspend fun refresh() { ftvOfflineManager.resumeDownloads() }

    /** Gets the [DownloadState] of the message with [id]. */
    override suspend fun getMessage(id: String): DownloadState {
        // Unknown ids, and items that map to null, fall back to NotStarted.
        return getItem(id)?.let { it.itemToStatus() } ?: DownloadState.NotStarted(id)
    }

    /** Removes the media with [id] from the offline manager, or cancels its download. */
    override suspend fun markAsRead(id: String) { ftvOfflineManager.removeOrCancel(id) }

    /** Current Flow of messages. */
    override fun observeMessages(): SharedFlow<DownloadState> = itemFlow

    /** Send a message to the queue for downloading. */
    override suspend fun sendMessage(message: DownloadRequest) {
        ftvOfflineManager.download(message.id, message.toRequestConsent(), message.toOfflineOptions())
    }

    /** Get all messages downloaded from offline manager. */
    override suspend fun loadMessages() = allItems.mapNotNull { it.itemToStatus() }
}
