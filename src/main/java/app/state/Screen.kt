/*
 * Enumerates five screen values, from Home through Downloads.
 */
package app.state

enum class Screen {
    Home,
    Settings,
    Search,
    SearchResults,
    Downloads
}
