/*
 * Shows an empty-state column with a looping Lottie animation at the top, followed by an optional
 * title, subtitle and primary action button. Each optional element is added only when its argument
 * is non-null, and each is stacked below the previous one with fixed top padding.
 */
package app.ui.component

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.model.ActionButton
import ui.theme2.OkooTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import fr.telrobex.zouzous.R

@Composable
fun OkooEmptyContent(
    modifier: Modifier = Modifier,
    @RawRes animationRes: Int = R.raw.no_videos_anim,
    title: String? = null,
    subtitle: String? = null,
    action: ActionButton? = null,
) {
    // The composition loads from the raw resource asynchronously and stays null until it is ready,
    // and LottieAnimation draws nothing in the meantime.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    // IterateForever restarts progress at the end of each pass, so the animation loops for as long
    // as this composable stays in composition.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever
    )
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        LottieAnimation(composition, progress = { progress }, modifier = Modifier.size(150.dp))
        // An empty string still counts as present and adds a Text with its top padding; only null
        // skips it.
        if (title != null) {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = title,
                color = OkooTheme.colors.text,
                style = OkooTheme.typography.title,
            )
        }
        if (subtitle != null) {
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = subtitle,
                color = OkooTheme.colors.text,
                style = OkooTheme.typography.subtitle,
            )
        }
        if (action != null) {
            // The action's text and execute function are passed straight through, so a click runs
            // action.execute.
            OkooPrimaryButton(
                modifier = Modifier.padding(top = 16.dp),
                textBtn = action.text,
                action = action.execute,
            )
        }
    }
}
