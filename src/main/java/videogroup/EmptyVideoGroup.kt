package videogroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.ui.component.DefaultLottieAnimation
import app.ui.component.LottieAnimationView
import fr.telrobex.zouzous.R
import ui.theme2.AppTheme
import videos.VideosState
import videogroup.header.showContent

/**
 * Displays the **empty state UI** for a video group screen.
 *
 * This composable is shown when the video group contains no content.
 * It renders:
 *  - A header section
 *  - An empty-state illustration (Lottie animation)
 *  - An optional "like" celebration animation overlay triggered from the header
 *
 * ### Layout structure
 * - The content is rendered in a [LazyColumn].
 * - The header content is rendered as the first item.
 * - A full-width Lottie animation representing the empty state follows below the header.
 *
 * ### Empty illustration sizing
 * - The animation size is responsive to the device screen width:
 *   `(screenWidth * 0.4)` dp
 *
 * ### Like animation overlay
 * - When `showAnimation` is `true`, a celebratory animation is displayed once.
 * - The animation hides itself when finished using the `onFinish` callback.
 *
 * ### Used in
 * - [videoGroupDetails] when state is [VideosState.EmptyState]
 *
 * @param state The [VideosState.EmptyState] containing the video group metadata.
 * @param onFavoritePositionCalculated Callback notifying the parent with the position
 * of the favorite button.
 * @param onPrimaryButtonVisible Callback triggered once the primary action button becomes visible.
 */
@Composable
fun emptyVideoGroup(
    state: VideosState.Empty,
    onFavoritePositionCalculated: (LayoutCoordinates) -> Unit,
    onPrimaryButtonVisible: () -> Unit,
) {
    // Kept outside the list so the like overlay survives list recomposition. A header click sets
    // it to true and onFinish clears it. A click while it is already true changes nothing, so the
    // playing animation is not restarted.
    var showAnimation by remember { mutableStateOf(false) }
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // screenWidthDp is an Int and the product is a Float. For example, a 360 dp wide screen gives
    // a 144 dp illustration.
    val width = screenWidth * 0.4f
    // Horizontal screen margins go on the content padding, so the header and the illustration line
    // up. The bottom padding sits outside the list.
    LazyColumn(
        modifier = Modifier.padding(bottom = 20.dp),
        contentPadding = PaddingValues(
            start = AppTheme.dimens.screenMargin,
            end = AppTheme.dimens.screenMargin,
        ),
    ) {
        // The header and the illustration share a single item, so they scroll together as one
        // block.
        item {
            showContent(
                state.videoGroupItem,
                onFavoritePositionCalculated = onFavoritePositionCalculated,
                onAddToFavorite = { showAnimation = true },
                onPrimaryButtonVisible = onPrimaryButtonVisible,
            )

            // Empty state animation
            LottieAnimationView(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .height(width.dp),
                rawRes = R.raw.no_videos_anim,
                sizeFraction = 1f,
            )
        }
    }
    // Animation shown once the header reports a click
    if (showAnimation) {
        // Plays once. Resetting the flag in onFinish lets a later header click show the animation
        // again.
        DefaultLottieAnimation(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth(),
            iterations = 1,
            rawRes = R.raw.like_animation,
            onAnimationEnd = { showAnimation = false },
        )
    }
}
