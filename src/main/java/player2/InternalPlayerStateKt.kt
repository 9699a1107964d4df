package player2

import app.catalog.Playlist
import app.catalog.ViewingSession
import app.date.Clock

/** Sets whether the additional player controls are displayed. */
internal fun InternalPlayerState.setControlsVisible(visible: Boolean): InternalPlayerState =
    withDisplayControls(display = visible)

/** Starts a new viewing session for the playlist's current video. */
internal fun InternalPlayerState.withDateProvider(dateProvider: Clock): InternalPlayerState =
    withNewSession(dateProvider)

/** Replaces the playlist; a null playlist leaves the state unchanged. */
internal fun InternalPlayerState.withPlaylist(playlist: Playlist?): InternalPlayerState =
    withPlaylistSelection(playlist)

/**
 * Always replaces currentSession with a fresh one, even for the same video; the session takes the
 * playlist's current video at call time.
 */
private fun InternalPlayerState.withNewSession(dateProvider: Clock): InternalPlayerState =
    copy(
        currentSession =
            VideoSessionHolder(
                videoId = playlist.currentVideo.videoId,
                viewingSession = ViewingSession.start(dateProvider),
            ),
    )

private fun InternalPlayerState.withDisplayControls(display: Boolean): InternalPlayerState =
    copy(displayAdditionalControls = display)

/**
 * Only the playlist changes; currentSession and the controls flag are carried over. A null
 * playlist returns this same instance.
 */
private fun InternalPlayerState.withPlaylistSelection(playlist: Playlist?): InternalPlayerState =
    playlist?.let { copy(playlist = it) } ?: this
