/*
 * Exposes the downloads screen: start yields UI states, observeState yields notifications.
 */
package app.downloads.programlist

import kotlinx.coroutines.flow.Flow
import ui.model.NotificationItem

interface DownloadsViewModel {
    fun observeState(): Flow<NotificationItem>
    fun start() : Flow<DownloadsUiState>
}
