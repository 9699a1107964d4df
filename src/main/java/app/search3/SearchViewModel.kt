/*
 * start provides the state flow, setQuery feeds search text, and results emits notification items.
 */
package app.search3

import kotlinx.coroutines.flow.Flow
import ui.model.NotificationItem

interface SearchViewModel {
    fun start(): Flow<SearchState>
    fun setQuery(query: String)
    val results: Flow<NotificationItem>
}
