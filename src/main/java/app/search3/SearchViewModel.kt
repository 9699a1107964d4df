package app.search3

import a00.f_2
import ui.model.NotificationItem

/**
 * States and NotificationItem results are exposed as separate streams.
 */
interface SearchViewModel {
    fun start(): f_2<SearchState>
    fun setQuery(query: String)
    val results: f_2<NotificationItem>
}
