/*
 * The home screen is either Loading or Content wrapping one HomeContent.
 */
package home

sealed class HomeState {
    object Loading : HomeState()
    data class Content(val content: HomeContent) : HomeState()
}
