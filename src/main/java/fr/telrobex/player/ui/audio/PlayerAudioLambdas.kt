/*
 * Builds three composable sample lambdas that call PlayerAudio with nearly identical arguments,
 * changing mainly audioState: EXPANDED, COLLAPSED and HIDDEN in turn. Each passes playlist = null,
 * canCast = true, isPlaying = false and empty callbacks. onPlaylistItemClick here takes two
 * ignored parameters, a different callback shape from the one ExpandedPlayerAudio receives. The
 * object holds no state.
 */
package fr.telrobex.player.ui.audio

import androidx.compose.runtime.Composable

/** Sample content for [PlayerAudio] previews, one per [PlayerAudioState]. */
object PlayerAudioLambdas {
    /**
     * EXPANDED state with duration 0.5f, durationHour 50 and durationMinutes 100, keeping
     * durationHour equal to duration × durationMinutes (0.5 × 100 = 50), as in the other lambdas
     * here.
     */
    internal val lambda_1: @Composable () -> Unit =
        {
            PlayerAudio(
                audioState = PlayerAudioState.EXPANDED,
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                publicationDate = "Publication Date",
                isPlaying = false,
                canCast = true,
                duration = 0.5f,
                durationHour = 50,
                durationMinutes = 100,
                playlist = null,
                onClose = {},
                onPlayPause = {},
                onCastClick = {},
                onSeek = {},
                onBack = {},
                onPlaylistClick = {},
                onPlaylistItemClick = { _, _ -> },
            )
        }

    /**
     * Identical to lambda_1 in every argument except audioState = COLLAPSED, so any visual
     * difference between the two comes from the state alone.
     */
    internal val lambda_2: @Composable () -> Unit =
        {
            PlayerAudio(
                audioState = PlayerAudioState.COLLAPSED,
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                publicationDate = "Publication Date",
                isPlaying = false,
                canCast = true,
                duration = 0.5f,
                durationHour = 50,
                durationMinutes = 100,
                playlist = null,
                onClose = {},
                onPlayPause = {},
                onCastClick = {},
                onSeek = {},
                onBack = {},
                onPlaylistClick = {},
                onPlaylistItemClick = { _, _ -> },
            )
        }

    /**
     * HIDDEN state. Unlike the first two lambdas, it uses durationMinutes 10 and durationHour 5,
     * which still equals 0.5 × 10.
     */
    internal val lambda_3: @Composable () -> Unit =
        {
            PlayerAudio(
                audioState = PlayerAudioState.HIDDEN,
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                publicationDate = "Publication Date",
                isPlaying = false,
                canCast = true,
                duration = 0.5f,
                durationHour = 5,
                durationMinutes = 10,
                playlist = null,
                onClose = {},
                onPlayPause = {},
                onCastClick = {},
                onSeek = {},
                onBack = {},
                onPlaylistClick = {},
                onPlaylistItemClick = { _, _ -> },
            )
        }
}
