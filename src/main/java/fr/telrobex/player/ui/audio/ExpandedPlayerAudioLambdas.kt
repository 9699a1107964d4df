/*
 * Builds three composable sample lambdas, each of which calls ExpandedPlayerAudio with the same
 * tertiary background modifier, texts and no-op callbacks. They differ only in the isPlaying and
 * showPlayPause flags and in the duration values. In each lambda, durationHour equals duration
 * times durationMinutes, so the three samples walk the position through 0.0f, 0.5f and 0.75f of
 * the same durationMinutes of 100. The object keeps no state, and its lambdas run only when
 * composed.
 */
package fr.telrobex.player.ui.audio

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fr.telrobex.player.ui.theme.PlayerColors

/** Sample content for [ExpandedPlayerAudio] previews. */
object ExpandedPlayerAudioLambdas {
    /**
     * isPlaying = true with showPlayPause = false, and duration 0.0f with durationHour 0 (0.0 ×
     * 100 = 0), giving the start-of-track case.
     */
    internal val lambda_1: @Composable () -> Unit =
        {
            ExpandedPlayerAudio(
                modifier =
                    Modifier.background(PlayerColors.Background.tertiary),
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                publicationDate = "Publication Date",
                isPlaying = true,
                showPlayPause = false,
                duration = 0.0f,
                durationHour = 0,
                durationMinutes = 100,
                onClose = {},
                onPlayPause = {},
                onCastClick = {},
                onSeek = {},
                onBack = {},
                onPlaylistClick = {},
                onPlaylistItemClick = {},
            )
        }

    /**
     * The only lambda with showPlayPause = true, paired with isPlaying = false. Here duration is
     * 0.5f and durationHour is 50, since 0.5 × 100 = 50. The onPlaylistItemClick value is written
     * without named parameters, unlike the two-parameter form passed to PlayerAudio.
     */
    internal val lambda_2: @Composable () -> Unit =
        {
            ExpandedPlayerAudio(
                modifier =
                    Modifier.background(PlayerColors.Background.tertiary),
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                publicationDate = "Publication Date",
                isPlaying = false,
                showPlayPause = true,
                duration = 0.5f,
                durationHour = 50,
                durationMinutes = 100,
                onClose = {},
                onPlayPause = {},
                onCastClick = {},
                onSeek = {},
                onBack = {},
                onPlaylistClick = {},
                onPlaylistItemClick = {},
            )
        }

    /**
     * Both flags are false, so neither playback nor the play/pause control is set. Duration is
     * 0.75f with durationHour 75, since 0.75 × 100 = 75, the furthest position among the three
     * lambdas.
     */
    internal val lambda_3: @Composable () -> Unit =
        {
            ExpandedPlayerAudio(
                modifier =
                    Modifier.background(PlayerColors.Background.tertiary),
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                publicationDate = "Publication Date",
                isPlaying = false,
                showPlayPause = false,
                duration = 0.75f,
                durationHour = 75,
                durationMinutes = 100,
                onClose = {},
                onPlayPause = {},
                onCastClick = {},
                onSeek = {},
                onBack = {},
                onPlaylistClick = {},
                onPlaylistItemClick = {},
            )
        }
}
