/*
 * Shows a string resource as centred white text that fades from invisible to opaque when it is
 * first composed.
 */
package components

import androidx.annotation.StringRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** A centred message that fades in with [animationSpec], on at most [maxLines] lines. */
@Composable
fun InfoMessage(modifier: Modifier, @StringRes text: Int, animationSpec: AnimationSpec<Float>, maxLines: Int) {
    // remember keeps one Animatable across recompositions, so the alpha is not reset to 0 each
    // time; starting at 0 keeps the first frame invisible.
    val alpha = remember { Animatable(0f) }
    // Keyed on text: a different string relaunches the effect, which animates from the current
    // alpha rather than from 0.
    LaunchedEffect(text) { alpha.animateTo(1f, animationSpec) }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // alpha.value is read during composition, so every animation frame recomposes this Text.
        Text(
            text = stringResource(text),
            color = Color.White,
            fontSize = 28.sp,
            textAlign = TextAlign.Center,
            maxLines = maxLines,
            modifier = Modifier.alpha(alpha.value),
        )
    }
}
