package app.playback

import app.catalog.Playlist
import app.catalog.Video2
import app.slider.toVideoLabel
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
        PlayerUiState.Error(
            additionalControls = additionalControlsFactory.buildState(areVisible = true),
        )

    fun emptyState(): PlayerUiState =
        PlayerUiState.Loading(
            additionalControls = additionalControlsFactory.buildState(areVisible = true),
        )

    /**
     * A null player state reuses loadingState; otherwise visibility of additional controls follows
     * the player state.
     */
    fun toState(state: InternalPlayerState?) =
        when (state) {
            null -> loadingState()
            else -> PlayerUiState.PlayingMedia(
                controls = state.playlist.toControls(),
                additionalControls = additionalControlsFactory.buildState(
                    areVisible = state.displayAdditionalControls,
                ),
            )
        }

    /**
     * Id and label both come from the title, so videos sharing a title share an id, and an empty
     * duration label leaves the item with no duration.
     */
    private fun Video2.toControl(isPlaying: Boolean) =
        Item(
            category = Category.Selected(isPlaying),
            section = Section.Empty,
            id = this.title,
            imageUrl = this.imageId,
            label = this.title,
            contentDescription = this.toVideoLabel(resources),
            remainingTickets = null,
            duration = this.duration.durationLabel(resources.durationMinutes).takeIf { it.text.isNotEmpty() },
            progression = null,
            actionButton = NoOpPlayAction(drawableId = resources.episodeCount),
            isStrikedThrough = false,
        )

    /**
     * An item is marked playing when it equals currentVideo, so equal duplicates would all be
     * marked.
     */
    private fun Playlist.toControls() =
        videos.map { it.toControl(it == currentVideo) }
}
