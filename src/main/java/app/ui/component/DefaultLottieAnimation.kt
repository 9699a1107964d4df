/*
 * Plays a Lottie animation loaded from a raw resource. The remembered composition feeds both an
 * animated progress state and the drawing, and an effect keyed on progress reaching 1f calls
 * onAnimationEnd.
 */
package app.ui.component

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.ui.Modifier

@Composable
fun DefaultLottieAnimation(
    modifier: Modifier = Modifier,
    iterations: Int = LottieConstants.IterateForever,
    @RawRes rawRes: Int,
    onAnimationEnd: () -> Unit = {}
) {
    // The composition is null until the raw resource has loaded, and both the progress state and
    // LottieAnimation take it as it is.
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(rawRes))
    val progressState = animateLottieCompositionAsState(
        composition = composition,
        iterations = iterations
    )
    LottieAnimation(
        composition = composition,
        progress = { progressState.value },
        modifier = modifier
    )
    // The end callback runs once each time progress reaches 1f, not on every recomposition.
    val isAtEnd = progressState.value == 1f
    // Because the effect is keyed on isAtEnd, it restarts only when that flag flips, and the first
    // run with false does nothing.
    LaunchedEffect(isAtEnd) {
        if (isAtEnd) onAnimationEnd()
    }
}
