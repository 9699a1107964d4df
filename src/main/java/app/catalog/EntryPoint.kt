/*
 * Declaration order fixes each constant's ordinal among the four entry points.
 */
package app.catalog

enum class EntryPoint {
    FavoritesOnHome,
    FavoritesOnVideoGroupDetails,
    FloatingButton,
    PodcastMenuButton,
}
