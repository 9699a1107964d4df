package app.ui.component

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieConstants

/**
 * The animation always loops forever, so there is no end callback to pass on.
 */
@Composable
fun LottieAnimationView(
    modifier: Modifier = Modifier,
    @RawRes rawRes: Int,
    sizeFraction: Float
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // The height is sizeFraction of the available height (0.5 asks for half). The weight lets
        // the animation measure against the Column's free space without filling it, and the Column centres it.
        DefaultLottieAnimation(
            modifier = Modifier
                .fillMaxHeight(sizeFraction)
                .weight(1f, fill = false),
            iterations = LottieConstants.IterateForever,
            rawRes = rawRes
        )
    }
}
