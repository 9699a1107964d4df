/*
 * Chooses what the video group screen shows from the current VideosState. It shows a loader while
 * loading, the group content when videos exist, and the empty-state view when the group is empty;
 * any other state draws nothing. Reading state.value during composition recomposes this when the
 * holder gets a new state, and each callback passes straight through to the chosen child.
 */
package videogroup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import app.ui.component.LottieAnimationView
import app.videogroup.FloatingButtonState
import fr.telrobex.zouzous.R
import videos.VideosState

/**
 * Renders the video group details content only, based on the current state of the screen.
 */
@Composable
fun videoGroupDetails(
    state: MutableState<VideosState>,
    showFloatingButton: Boolean,
    isSelected: Boolean,
    onParticipationButtonClick: (action: FloatingButtonState.Visible) -> Unit,
    onFavoritePositionCalculated: (position: LayoutCoordinates) -> Unit,
    onPrimaryButtonVisible: () -> Unit,
    onUpdateTabBarIndex: (index: Int) -> Unit,
) {
    // Binding screenState lets each branch pass the smart-cast subtype to its child.
    when (val screenState = state.value) {

        // Displays a loader while content is being loaded.
        is VideosState.LoadingState -> {
            // A full-width loader at a fixed 80 dp height, using sizeFraction 1f like the
            // empty-state illustration.
            LottieAnimationView(
                modifier = Modifier.fillMaxWidth().height(80.dp),
                rawRes = R.raw.loader_anim,
                sizeFraction = 1f,
            )
        }

        // Renders the main video group content when data is successfully loaded.
        is VideosState.Videos -> {
            // The arguments are positional, so their order must match VideoGroupContent's
            // parameters. isSelected goes last here, although it is third in this function's own
            // parameters.
            VideoGroupContent(
                screenState,
                showFloatingButton,
                onParticipationButtonClick,
                onFavoritePositionCalculated,
                onPrimaryButtonVisible,
                onUpdateTabBarIndex,
                isSelected,
            )
        }

        is VideosState.Empty -> {
            // The empty view receives only the favourite-position and primary-button callbacks, so
            // showFloatingButton, isSelected and the participation and tab-bar callbacks go unused
            // in this state.
            emptyVideoGroup(
                screenState,
                onFavoritePositionCalculated,
                onPrimaryButtonVisible,
            )
        }
        else -> {}
    }
}
