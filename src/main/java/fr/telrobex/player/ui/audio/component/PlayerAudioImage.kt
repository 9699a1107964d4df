/*
 * Loads artwork from a URL with Coil and shows it clipped to a rounded shape whose top-end corner
 * is much rounder than the others. PlayerAudioImage adds this private clip to whatever modifier
 * the caller passes. Two previews show it at its natural size and at a fixed 80dp.
 */
package fr.telrobex.player.ui.audio.component

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.theme.PlayerTheme

/**
 * The lint check on modifier parameter placement is turned off because modifier is declared before
 * the required imageUrl.
 */
@SuppressLint("ModifierParameter")
@Composable
fun PlayerAudioImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
) {
    // One fallback drawable serves both while loading and on failure, so a slow or broken URL
    // still shows an image. Crossfade fades the loaded bitmap in, and Crop fills the clipped
    // bounds by cutting off the overflow.
    AsyncImage(
        modifier = modifier
            .clipToFtvImage(),
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .build(),
        contentDescription = stringResource(R.string.ftv_player_desc_audio_image),
        contentScale = ContentScale.Crop,
        placeholder = painterResource(R.drawable.ftv_player_image_fallback),
        error = painterResource(R.drawable.ftv_player_image_fallback),
    )
}

@Preview(name = "Player Audio Image Expanded", group = "Audio")
@Composable
private fun PlayerAudioImageExpandedPreview() {
    PlayerTheme {
        PlayerAudioImage(
            imageUrl = "https://picsum.photos/200/300",
        )
    }
}

/**
 * Only this preview sets a size; the expanded one takes whatever size the loaded image measures
 * to.
 */
@Preview(name = "Player Audio Image Collapsed", group = "Audio")
@Composable
private fun PlayerAudioImageCollapsedPreview() {
    PlayerTheme {
        PlayerAudioImage(
            modifier = Modifier
                .size(80.dp),
            imageUrl = "https://picsum.photos/200/300",
        )
    }
}

/**
 * Percentages are taken of the shorter side. For an 80dp square that gives a 24dp top-end radius
 * and 2.4dp for the other three corners. Because the clip is applied with then, the caller's
 * modifiers come before it.
 */
private fun Modifier.clipToFtvImage(): Modifier = then(
    Modifier.clip(
        RoundedCornerShape(
            topStartPercent = 3,
            topEndPercent = 30,
            bottomEndPercent = 3,
            bottomStartPercent = 3,
        ),
    ),
)
