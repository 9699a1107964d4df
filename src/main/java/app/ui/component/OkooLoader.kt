/*
 * Plays a looping Lottie loader animation from a raw resource at a fixed size.
 */
package app.ui.component

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import fr.telrobex.zouzous.R

@Composable
fun OkooLoader(modifier: Modifier = Modifier) {
    // The composition is parsed from the raw resource and remembered, so it stays null until
    // parsing finishes.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.loader_anim)
    )

    // The progress loops with no end while the composable is shown, and it restarts from the
    // beginning once the composition becomes available.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        isPlaying = true
    )

    // The progress is passed as a lambda, so the value is read at draw time. The 100dp size is
    // chained after the caller's modifier.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier.size(100.dp)
    )
}
