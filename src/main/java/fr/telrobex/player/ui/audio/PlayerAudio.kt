/*
 * Shows an audio player as either a bottom-anchored collapsed bar or a full-screen expanded view,
 * animating between them and showing neither when hidden. PlayerAudio keeps its own copy of the
 * display state, seeded from and resynced to defaultState, while the expand and collapse buttons
 * switch it locally. Every state change is reported through onStateChanged. Playback data and
 * callbacks are passed straight to the two child views; this code neither computes nor changes
 * them. The three previews render the same sample data, one for each starting state.
 */
package fr.telrobex.player.ui.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fr.telrobex.player.ui.audio.PlayerAudioState.COLLAPSED
import fr.telrobex.player.ui.audio.PlayerAudioState.EXPANDED
import fr.telrobex.player.ui.audio.PlayerAudioState.HIDDEN
import fr.telrobex.player.ui.audio.component.PlayerAudioAnimatedVisibility
import fr.telrobex.player.ui.theme.PlayerColors
import fr.telrobex.player.ui.theme.PlayerTheme

/**
 * In this code only defaultState can set HIDDEN. The close button calls onLeavePlayer but leaves
 * state unchanged, so the caller must hide the player by passing a new defaultState. progress is
 * not derived from currentPosition and duration; each value is forwarded as given.
 */
@Composable
fun PlayerAudio(
    modifier: Modifier = Modifier,
    defaultState: PlayerAudioState,
    imageUrl: String,
    programTitle: String,
    trackTitle: String,
    publicationDate: String,
    isLoading: Boolean,
    isPlaying: Boolean,
    progress: Float,
    currentPosition: Int,
    duration: Int,
    backgroundColor: Color?,
    bottomPadding: Dp = 0.dp,
    onFastForward: () -> Unit,
    onFastBackward: () -> Unit,
    onPlayPause: () -> Unit,
    onSeek: (Float) -> Unit,
    onSeekEnded: () -> Unit,
    onLeavePlayer: () -> Unit,
    onStateChanged: (isVisible: Boolean, isCollapsed: Boolean) -> Unit
) {
    PlayerTheme {
        // remember uses defaultState only on first composition, so later changes from the caller
        // arrive through the effect below.
        var state by remember { mutableStateOf(defaultState) }
        // Whether the collapsed player leaves the screen sideways when closed
        var isExitHorizontal by remember { mutableStateOf(false) }

        // Keyed on defaultState, so the caller can override a local expand or collapse by passing
        // a different value. Passing the same value again does not reset a state the user changed.
        LaunchedEffect(defaultState) {
            state = defaultState
        }

        // Runs on first composition and after each state change. For example, EXPANDED reports
        // (true, false), COLLAPSED reports (true, true) and HIDDEN reports (false, false).
        LaunchedEffect(state) {
            // Resetting the flag once hidden means the next exit uses the default direction unless
            // a close sets it again.
            if (state == PlayerAudioState.HIDDEN) {
                isExitHorizontal = false
            }
            onStateChanged(state != PlayerAudioState.HIDDEN, state == PlayerAudioState.COLLAPSED)
        }
        // Both views share one full-size Box, and state holds one value at a time, so at most one
        // of them is visible.
        Box(modifier = modifier.fillMaxSize()) {
            // visible is true only for COLLAPSED, so changing to either EXPANDED or HIDDEN plays
            // this view's exit animation.
            PlayerAudioAnimatedVisibility(
                modifier = Modifier.align(Alignment.BottomCenter),
                visible = state == COLLAPSED,
                isExitHorizontal = isExitHorizontal,
            ) {
                // bottomPadding is applied outside the navigation bar inset, so the total bottom
                // gap is bottomPadding plus that inset. The close callback stores its direction
                // before calling onLeavePlayer, so the value is already set when the caller reacts
                // by hiding the player.
                CollapsedPlayerAudio(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = bottomPadding)
                        .navigationBarsPadding(),
                    imageUrl = imageUrl,
                    programTitle = programTitle,
                    trackTitle = trackTitle,
                    backgroundColor = backgroundColor,
                    isLoading = isLoading,
                    isPlaying = isPlaying,
                    progress = progress,
                    onPlayPause = onPlayPause,
                    onClose = {
                        isExitHorizontal = it
                        onLeavePlayer()
                    },
                    onExpand = { state = EXPANDED }
                )
            }
            // The expanded view takes no bottomPadding and uses the default exit direction.
            PlayerAudioAnimatedVisibility(visible = state == EXPANDED) {
                // The background is applied before systemBarsPadding, so the colour also fills the
                // area behind the system bars. When backgroundColor is null, the theme's tertiary
                // background is used.
                ExpandedPlayerAudio(
                    modifier = Modifier
                        .background(backgroundColor ?: PlayerColors.Background.tertiary)
                        .systemBarsPadding(),
                    imageUrl = imageUrl,
                    programTitle = programTitle,
                    trackTitle = trackTitle,
                    publicationDate = publicationDate,
                    isLoading = isLoading,
                    isPlaying = isPlaying,
                    progress = progress,
                    currentPosition = currentPosition,
                    duration = duration,
                    onFastForward = onFastForward,
                    onFastBackward = onFastBackward,
                    onPlayPause = onPlayPause,
                    onSeek = onSeek,
                    onSeekEnded = onSeekEnded,
                    onLeavePlayer = onLeavePlayer,
                    onCollapse = { state = COLLAPSED }
                )
            }
        }
    }
}

/**
 * The three previews differ only in defaultState. The hidden preview shows the empty Box with no
 * player visible.
 */
@Preview(showBackground = true)
@Composable
private fun PlayerAudioCollapsedPreview() {
    PlayerTheme() {
        // The callbacks do nothing, so the expand and collapse buttons still change the local
        // state, but closing the player has no effect.
        PlayerAudio(
            modifier = Modifier.background(Color(0xff2C3641)),
            defaultState = COLLAPSED,
            imageUrl = "",
            programTitle = "Série : Seinfeld",
            trackTitle = "La voiture cassée",
            publicationDate = "22 février 2024",
            isLoading = false,
            isPlaying = false,
            backgroundColor = Color(0xFF2C3641),
            currentPosition = 75,
            duration = 1800,
            progress = 0.4f,
            onFastForward = {},
            onFastBackward = {},
            onPlayPause = { },
            onSeek = { },
            onSeekEnded = { },
            onLeavePlayer = {},
            onStateChanged = { _, _ -> }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PlayerAudioExpandedPreview() {
    PlayerTheme() {
        // Starts in EXPANDED, so on first composition onStateChanged reports (true, false).
        PlayerAudio(
            modifier = Modifier.background(Color(0xff2C3641)),
            defaultState = EXPANDED,
            imageUrl = "",
            programTitle = "Série : Seinfeld",
            trackTitle = "La voiture cassée",
            publicationDate = "22 février 2024",
            isLoading = false,
            isPlaying = false,
            backgroundColor = Color(0xFF2C3641),
            currentPosition = 75,
            duration = 1800,
            progress = 0.4f,
            onFastForward = {},
            onFastBackward = {},
            onPlayPause = { },
            onSeek = { },
            onSeekEnded = { },
            onLeavePlayer = {},
            onStateChanged = { _, _ -> }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PlayerAudioHiddenPreview() {
    PlayerTheme() {
        // Starts in HIDDEN, so neither animated view is visible.
        PlayerAudio(
            modifier = Modifier.background(Color(0xff2C3641)),
            defaultState = HIDDEN,
            imageUrl = "",
            programTitle = "Série : Seinfeld",
            trackTitle = "La voiture cassée",
            publicationDate = "22 février 2024",
            isLoading = false,
            isPlaying = false,
            backgroundColor = Color(0xFF2C3641),
            currentPosition = 75,
            duration = 1800,
            progress = 0.4f,
            onFastForward = {},
            onFastBackward = {},
            onPlayPause = { },
            onSeek = { },
            onSeekEnded = { },
            onLeavePlayer = {},
            onStateChanged = { _, _ -> }
        )
    }
}
