/*
 * Draws a centred row of three white circular tap targets, for backward, play/pause and forward.
 * Each tap goes straight to its matching callback. The middle icon and its description switch
 * between pause and play from isPlaying. The caller owns the playing state and must pass a new
 * value for that icon to change. Two previews render each state inside PlayerTheme.
 */
package fr.telrobex.player.ui.audio.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.theme.PlayerTheme

@Composable
fun ExpandedPlayerAudioController(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    onFastForward: () -> Unit,
    onFastBackward: () -> Unit,
    onPlayPause: () -> Unit
) {

    Row(
        modifier             = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment    = Alignment.CenterVertically
    ) {
        // clip comes before clickable, so the ripple and tap area are bounded by the circle, not
        // the square 40 dp box.
        Icon(
            painter            = painterResource(R.drawable.ftv_player_ic_backward_with_time),
            contentDescription = stringResource(R.string.ftv_player_desc_backward),
            modifier           = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable { onFastBackward() },
            tint               = Color.White
        )

        // Padding comes before size, so this slot is 108 dp wide (24 + 60 + 24). Clip and click
        // apply only to the inner 60 dp circle.
        Icon(
            painter            = if (isPlaying) painterResource(R.drawable.ftv_player_ic_pause)
            else painterResource(R.drawable.ftv_player_ic_play),
            contentDescription = if (isPlaying) stringResource(R.string.ftv_player_desc_pause)
            else stringResource(R.string.ftv_player_desc_play),
            modifier           = Modifier
                .padding(horizontal = 24.dp)
                .size(60.dp)
                .clip(CircleShape)
                .clickable { onPlayPause() },
            tint               = Color.White
        )

        Icon(
            painter            = painterResource(R.drawable.ftv_player_ic_forward_with_time),
            contentDescription = stringResource(R.string.ftv_player_desc_forward),
            modifier           = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable { onFastForward() },
            tint               = Color.White
        )
    }
}

/**
 * Preview with isPlaying true, which shows the pause icon. All callbacks are empty.
 */
@Preview
@Composable
private fun PlayingExpandedPlayerAudioControllerPreview() {
    PlayerTheme {
        ExpandedPlayerAudioController(
            isPlaying = true,
            onFastBackward = { },
            onFastForward = { },
            onPlayPause = { }
        )
    }
}

/**
 * The same preview with isPlaying false, so the play icon and description are shown instead.
 */
@Preview
@Composable
private fun NotPlayingExpandedPlayerAudioControllerPreview() {
    PlayerTheme {
        ExpandedPlayerAudioController(
            isPlaying = false,
            onFastBackward = { },
            onFastForward = { },
            onPlayPause = { }
        )
    }
}
