/*
 * Either no podcast is loaded, or a loaded one carries its PodcastPlayerUi.
 */
package podcast.player2

sealed class AudioPlayerState {
    object EmptyState : AudioPlayerState()
    class LoadedState(val data: PodcastPlayerUi) : AudioPlayerState()
}
