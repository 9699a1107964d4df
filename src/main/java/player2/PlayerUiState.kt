package player2

import ui.model.Item

/**
 * UI state emitted by the player.
 * Each variant carries the [AdditionalControls] state; [PlayingMedia] also carries the player [items].
 */
sealed interface PlayerUiState {
    /** Media is being played from [items]. */
    data class PlayingMedia(
        val items: List<Item>,
        val additionalControls: AdditionalControls,
    ) : PlayerUiState

    /** Content is loading. */
    data class Loading(
        val additionalControls: AdditionalControls,
    ) : PlayerUiState

    /** Content could not be played. */
    data class Error(
        val additionalControls: AdditionalControls,
    ) : PlayerUiState
}
