/*
 * Three states a podcast list screen can be in: loading, items or empty.
 */
package podcast2

sealed class PodcastListState {
    object LoadingState : PodcastListState()
    data class PodcastState(val list: List<PodcastItem>) : PodcastListState()
    data class EmptyState(val emptyLabel: String) : PodcastListState()
}
