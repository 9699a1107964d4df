package player2

import app.catalog.Playlist

/**
 * Immutable state of the player: the current playlist, the active video session
 * and whether the additional controls are displayed.
 */
data class InternalPlayerState(
    val playlist: Playlist,
    val currentSession: VideoSessionHolder? = null,
    val displayAdditionalControls: Boolean = true,
)
