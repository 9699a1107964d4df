/*
 * Exposes notification items and screen states as separate flows.
 */
package app.editing

import kotlinx.coroutines.flow.Flow
import ui.model.NotificationItem

interface StateProvider {
    fun getState(): Flow<NotificationItem>

    fun start(): Flow<ScreenState>
}
