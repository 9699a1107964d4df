/*
 * Draws the collapsed audio player bar: a fixed-height box that expands the player when tapped and
 * leaves it when swiped, showing a centred spinner while loading and otherwise the artwork,
 * titles, a play/pause toggle and a bottom progress bar. All state arrives as parameters and every
 * action leaves through the callbacks, so the bar keeps no playback state of its own. Four
 * previews render the loading, playing, paused and missing-program-title cases.
 */
package fr.telrobex.player.ui.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.audio.component.PlayerAudioImage
import fr.telrobex.player.ui.audio.component.collapsedPlayerSwipeable
import fr.telrobex.player.ui.theme.PlayerColors
import fr.telrobex.player.ui.theme.PlayerTheme

/**
 * The row takes 12 + 60 + 12 = 84 dp when the title column is no taller than the image, which
 * leaves exactly the 12 dp bottom strip for the progress bar.
 */
val COLLAPSED_PLAYER_AUDIO_HEIGHT_DP = 96.dp

/**
 * A null backgroundColor falls back to the theme's tertiary background, and progress goes straight
 * to the progress bar, so it is expected in the 0 to 1 range.
 */
@Composable
fun CollapsedPlayerAudio(
    modifier: Modifier = Modifier,
    imageUrl: String,
    programTitle: String,
    trackTitle: String,
    backgroundColor: Color?,
    isLoading: Boolean,
    isPlaying: Boolean,
    progress: Float,
    onPlayPause: () -> Unit,
    onLeavePlayer: (userClosed: Boolean) -> Unit,
    onExpand: () -> Unit,
) {
    // The tap and swipe modifiers sit on the outer box, so expanding and leaving still work while
    // the spinner is shown.
    Box(
        modifier = modifier
            .height(COLLAPSED_PLAYER_AUDIO_HEIGHT_DP)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onExpand() },
            )
            .collapsedPlayerSwipeable {
                // A swipe always counts as the user closing the player, so true is passed.
                onLeavePlayer(true)
            }
            .background(backgroundColor ?: PlayerColors.Background.tertiary),
    ) {
        // While loading, the spinner replaces all other content, so neither the play/pause button
        // nor the progress bar is shown.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                strokeWidth = 2.dp,
            )
        } else {
            // Image, titles and play/pause button
            Row(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                PlayerAudioImage(Modifier.size(60.dp), imageUrl)

                // Weight 1f gives the titles all the width left between the 60 dp image and the 40
                // dp button, so long titles are ellipsized instead of pushing the button off the
                // row.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .weight(1f),
                ) {
                    // An empty program title drops its line entirely, and the track title then
                    // starts at the top of the column, offset only by its 6 dp padding.
                    if (programTitle.isNotEmpty()) {
                        Text(
                            text = programTitle,
                            color = PlayerColors.Foreground.primary,
                            style = MaterialTheme.typography.body1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    Text(
                        modifier = Modifier.padding(top = 6.dp),
                        text = trackTitle,
                        color = PlayerColors.Foreground.primary,
                        style = MaterialTheme.typography.body2,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

                // The button has its own clickable nested inside the bar's, so a tap on it toggles
                // playback and does not expand the player; clipping before clickable keeps the
                // ripple circular.
                Icon(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable { onPlayPause() },
                    painter =
                        if (isPlaying) {
                            // Icon and description both switch on isPlaying, so the button offers
                            // the action opposite to the current state.
                            painterResource(R.drawable.ftv_player_ic_pause)
                        } else {
                            painterResource(R.drawable.ftv_player_ic_play)
                        },
                    contentDescription =
                        if (isPlaying) {
                            stringResource(R.string.ftv_player_desc_pause)
                        } else {
                            stringResource(R.string.ftv_player_desc_play)
                        },
                    tint = Color.White,
                )
            }

            // Progress bar at the bottom
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .align(Alignment.BottomCenter),
                color = Color.White,
                backgroundColor = Color(0xFF757575),
            )
        }
    }
}

/**
 * Only the spinner renders here, even though titles and progress are passed.
 */
@Preview
@Composable
private fun CollapsedPlayerAudioLoadingPreview() {
    PlayerTheme {
        // An empty imageUrl is passed in every preview, so the image slot shows whatever
        // PlayerAudioImage draws for an empty URL.
        CollapsedPlayerAudio(
            imageUrl = "",
            backgroundColor = null,
            isLoading = true,
            isPlaying = false,
            progress = 0.7F,
            programTitle = "Program title",
            trackTitle = "Track title",
            onExpand = {},
            onPlayPause = {},
            onLeavePlayer = { _ -> },
        )
    }
}

@Preview
@Composable
private fun CollapsedPlayerAudioPlayingPreview() {
    PlayerTheme {
        CollapsedPlayerAudio(
            imageUrl = "",
            backgroundColor = null,
            isLoading = false,
            isPlaying = true,
            progress = 0.7F,
            programTitle = "Emission",
            trackTitle = "Track title",
            onExpand = {},
            onPlayPause = {},
            onLeavePlayer = { _ -> },
        )
    }
}

/**
 * The long track title exercises the two-line limit and the ellipsis.
 */
@Preview
@Composable
private fun CollapsedPlayerAudioNotPlayingPreview() {
    PlayerTheme {
        CollapsedPlayerAudio(
            imageUrl = "",
            backgroundColor = null,
            isLoading = false,
            isPlaying = false,
            progress = 0.7F,
            programTitle = "Emission",
            trackTitle = "Track title that is very very very long",
            onExpand = {},
            onPlayPause = {},
            onLeavePlayer = { _ -> },
        )
    }
}

/**
 * An empty programTitle exercises the branch that skips the program title line.
 */
@Preview
@Composable
private fun PreviewCollapsedPlayerAudioWithoutProgramTitle() {
    PlayerTheme {
        CollapsedPlayerAudio(
            imageUrl = "",
            programTitle = "",
            backgroundColor = null,
            isLoading = false,
            isPlaying = false,
            progress = 0.7F,
            trackTitle = "Track title",
            onExpand = {},
            onPlayPause = {},
            onLeavePlayer = { _ -> },
        )
    }
}
