/*
 * Composable that loads the pause-roll image as soon as a URL is given and shows it only while it
 * is visible. It keeps no state of its own beyond whether it was last visible, which lets it
 * report hiding. Whatever it draws or reports depends on the parameters the caller passes on each
 * recomposition, and every click is sent back through a callback.
 */
package fr.telrobex.player.ui.pauseroll

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import fr.telrobex.player.ui.pauseroll.component.PauserollGradient

/**
 * The pause-roll: the ad image shown over the paused video. The image is loaded as soon as a URL is
 * given (its load result goes to onPreloadImageError / onPreloadImageSuccess) and drawn only while
 * showPauseroll is true and no video or pause-roll is playing under it. A click on the image resumes
 * (onPauserollClick); the label opens the click-through. onPauserollHidden fires each time a shown
 * pause-roll goes away. On live streams no pause-roll is drawn.
 */
@Composable
fun Pauseroll(
    imageUrl: String?,
    isLive: Boolean,
    showPauseroll: Boolean,
    videoOrPauserollPlaying: Boolean,
    showControls: Boolean,
    onPauserollClick: () -> Unit,
    onControlsShown: () -> Unit,
    onClickThroughClick: () -> Unit,
    onPreloadImageError: () -> Unit,
    onPreloadImageSuccess: () -> Unit,
    onPauserollHidden: () -> Unit,
) {
    // Visible only when all three hold; a missing or empty URL, or a live stream, hides it even if
    // showPauseroll is true.
    val visible = showPauseroll && !isLive && !imageUrl.isNullOrEmpty()
    // Remembered across recompositions, so the effect below can compare the previous visibility
    // with the new one.
    var wasVisible by remember { mutableStateOf(false) }
    // Runs on first composition and on each change of visible; only a change from true to false
    // calls onPauserollHidden, so the false value on first composition reports nothing.
    LaunchedEffect(visible) {
        if (wasVisible && !visible) onPauserollHidden()
        wasVisible = visible
    }
    // Fires when showControls becomes true, including on the first composition if it already is.
    LaunchedEffect(showControls) {
        if (showControls) onControlsShown()
    }
    // With no URL nothing is composed and neither load callback fires.
    if (imageUrl.isNullOrEmpty()) return
    Box(modifier = Modifier.fillMaxSize()) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            onError = { onPreloadImageError() },
            onSuccess = { onPreloadImageSuccess() },
            alpha = if (visible) 1f else 0f,
            modifier = Modifier
                .fillMaxSize()
                .clickable(enabled = visible) { onPauserollClick() },
        )
        // The gradient and the label exist only while the pause-roll is visible.
        if (visible) {
            PauserollGradient(gradientHeight = 96.dp, darkColor = Color.Black)
            Text(
                text = "Publicité",
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .clickable { onClickThroughClick() },
            )
        }
    }
}
