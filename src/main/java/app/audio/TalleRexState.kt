/*
 * Describes the screen as either loading or content, where content always has a header plus either
 * audio items with an optional preselected id or an empty placeholder.
 */
package app.audio

sealed class TalleRexState {
    object Loading : TalleRexState()

    sealed class Content(
        val podcastHeaderUi: PodcastHeaderUi
    ) : TalleRexState() {
        class WithContent(
            podcastHeaderUi: PodcastHeaderUi,
            val audioItemUis: List<AudioItemUi>,
            val preselectionId: Long?
        ) : TalleRexState.Content(podcastHeaderUi)

        class Empty(
            podcastHeaderUi: PodcastHeaderUi,
            val emptyUi: EmptyUi
        ) : TalleRexState.Content(podcastHeaderUi)
    }

}
