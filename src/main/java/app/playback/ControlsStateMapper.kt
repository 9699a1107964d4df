/*
 * Maps the player's internal state to the UI state drawn by the playback controls. A null state
 * becomes the loading state. Otherwise every playlist video becomes an item, and the nav bar's
 * visibility follows the state's flag. Loading and error states always ask for a visible nav bar.
 * The cast action is rebuilt on each mapping, so it reflects the command state at that moment.
 */
package app.playback

import app.catalog.Playlist
import app.catalog.Video2
import app.slider.MediaMetadata2
import app.utils.durationLabel
import player2.InternalPlayerState
import player2.PlayerResources
import player2.PlayerUiState
import ui.model.Category
import ui.model.Item
import ui.model.Section

internal class ControlsStateMapper(
    private val resources: PlayerResources,
    private val additionalControlsFactory: NavBarStateFactory,
) {

    fun loadingState(): PlayerUiState =
        PlayerUiState.Loading(
            additionalControls = additionalControlsFactory.buildState(areVisible = true),
        )

    fun emptyState(): PlayerUiState =
        PlayerUiState.Error(
            additionalControls = additionalControlsFactory.buildState(areVisible = true),
        )

    fun toState(state: InternalPlayerState?) =
        when (state) {
            // A missing state is shown as loading, never as an error.
            null -> loadingState()
            else -> PlayerUiState.PlayingMedia(
                items = state.playlist.toControls(),
                additionalControls = additionalControlsFactory.buildState(
                    areVisible = state.displayAdditionalControls,
                ),
            )
        }

    /**
     * The duration label becomes null when its text is empty, and the play action does nothing
     * when pressed.
     */
    private fun Video2.toControl(isPlaying: Boolean) =
        Item(
            category = Category.Video(selected = isPlaying),
            section = Section.Empty,
            title = this.title,
            imageId = this.imageId,
            description = this.toVideoLabel(resources),
            info = durationLabel(this.duration, resources.baliHaiColorRes).takeIf { it.text.isNotEmpty() },
            primaryAction = NoOpPlayAction(drawableId = resources.playSmallIconRes),
        )

    /**
     * A video is marked selected when it equals the playlist's current video, so equal entries are
     * all selected.
     */
    private fun Playlist.toControls() =
        videos.map { it.toControl(it == currentVideo) }
}

/**
 * Spoken label of a playlist item: the localized title, then the episode label when the video has
 * an episode number (with its season when it has one).
 */
private fun Video2.toVideoLabel(resources: MediaMetadata2): String {
    val episodeLabel = episode?.let { ep ->
        season?.let { resources.getEpisodeLabel(it, ep) } ?: resources.getEpisodeTitle(ep)
    }
    return listOfNotNull(resources.localizeTitle(title), episodeLabel).joinToString(" ")
}
