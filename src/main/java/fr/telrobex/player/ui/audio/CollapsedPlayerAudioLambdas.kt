/*
 * Builds four composable sample lambdas, each of which calls CollapsedPlayerAudio with the same
 * image URL, progress of 0.75f, tertiary background colour and modifier expression. Only the
 * titles, the isPlaying flag and the muted flag change from one lambda to the next. Every callback
 * is an empty lambda, so clicks in these samples change nothing. The object holds no mutable
 * state, and its properties are internal, so only code in this module can read them. Each lambda
 * runs only when it is composed.
 */
package fr.telrobex.player.ui.audio

import androidx.compose.foundation.layout.q_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fr.telrobex.player.ui.theme.PlayerColors

/** Sample content for [CollapsedPlayerAudio] previews. */
object CollapsedPlayerAudioLambdas {
    /**
     * The only lambda here with isPlaying = true; the other three pass false. The modifier is the
     * same q_2.g call on Modifier with 0.0f, 1 and null in all four lambdas, so layout differences
     * come only from the content arguments.
     */
    internal val lambda_1: @Composable () -> Unit =
        {
            CollapsedPlayerAudio(
                modifier =
                    q_2.g(Modifier, 0.0f, 1, null),
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                isPlaying = true,
                progress = 0.75f,
                backgroundColor = PlayerColors.Background.tertiary,
                muted = false,
                onPlayPauseClicked = {},
                onCloseClicked = {},
                onClick = {},
            )
        }

    /**
     * Same short titles as lambda_1 but paused, and the only lambda in this object with muted =
     * true, so it covers the muted rendering.
     */
    internal val lambda_2: @Composable () -> Unit =
        {
            CollapsedPlayerAudio(
                modifier =
                    q_2.g(Modifier, 0.0f, 1, null),
                imageUrl = "imageUrl",
                programTitle = "Program Title",
                title = "Track Title",
                isPlaying = false,
                progress = 0.75f,
                backgroundColor = PlayerColors.Background.tertiary,
                muted = true,
                onPlayPauseClicked = {},
                onCloseClicked = {},
                onClick = {},
            )
        }

    /**
     * Paused and unmuted, with both the program title and the track title much longer than in the
     * other lambdas, to exercise long text in both slots at once.
     */
    internal val lambda_3: @Composable () -> Unit =
        {
            CollapsedPlayerAudio(
                modifier =
                    q_2.g(Modifier, 0.0f, 1, null),
                imageUrl = "imageUrl",
                programTitle = "Very very very very very long Program Title",
                title = "Very very very very very very very very very very very long Track Title",
                isPlaying = false,
                progress = 0.75f,
                backgroundColor = PlayerColors.Background.tertiary,
                muted = false,
                onPlayPauseClicked = {},
                onCloseClicked = {},
                onClick = {},
            )
        }

    /**
     * Passes an empty programTitle with a non-empty track title, covering the case of a missing
     * program name; all other arguments match lambda_3 apart from the titles.
     */
    internal val lambda_4: @Composable () -> Unit =
        {
            CollapsedPlayerAudio(
                modifier =
                    q_2.g(Modifier, 0.0f, 1, null),
                imageUrl = "imageUrl",
                programTitle = "",
                title = "Track title",
                isPlaying = false,
                progress = 0.75f,
                backgroundColor = PlayerColors.Background.tertiary,
                muted = false,
                onPlayPauseClicked = {},
                onCloseClicked = {},
                onClick = {},
            )
        }
}
