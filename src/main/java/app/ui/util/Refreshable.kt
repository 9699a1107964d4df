package app.ui.util

/**
 * Implemented by components that can reload their content on demand.
 */
interface Refreshable {
    fun refresh()
}
