/*
 * Renders the player's transport buttons in order: previous, a play/pause toggle and next, each
 * tagged for UI tests. The caller owns all state: index and lastIndex decide whether next is
 * enabled, and isPlaying drives the toggle. Every click is passed unchanged to the matching
 * lambda. The buttons are emitted without a wrapping layout, so the parent decides how they are
 * arranged.
 */
package app.player2

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.shadow.ButtonShadowPainterImpl
import app.ui.iconbutton.IconButton
import app.ui.iconbutton.IconButtonState
import app.ui.iconbutton.IconSwitchButton
import app.ui.iconbutton.IconSwitchButtonState
import fr.telrobex.zouzous.R

@Composable
fun ActionPlayer(
    index: Int,
    lastIndex: Int,
    actionPrevious: () -> Unit,
    actionNext: () -> Unit,
    actionPlay: () -> Unit,
    isPlaying: Boolean
) {
    // The medium size is for the previous and next buttons, and the large size is for the central
    // toggle.
    val iconSizeMedium = 30.dp
    val iconSizeLarge = 60.dp
    // This painter is passed only to the play/pause toggle; the two side buttons get no
    // shadowPainter argument.
    val shadowPainter = ButtonShadowPainterImpl
    // These labels are resolved with stringResource, so they follow the current locale.
    val nextContentDescription = stringResource(id = R.string.a11y_player_btn_next)
    val previousContentDescription = stringResource(id = R.string.a11y_player_btn_previous)

    // No enabled flag is passed here, so previous is not disabled at index 0, and actionPrevious
    // must handle being called on the first item.
    IconButton(
        modifier = Modifier
            .testTag("buttonPrevious")
            .size(iconSizeMedium),
        state = IconButtonState(
            icon = painterResource(R.drawable.ic_podcast_previous),
            contentDescription = previousContentDescription,
        ),
        onClick = actionPrevious,
    )
    // checked follows isPlaying, so the pause icon and label show while isPlaying is true and the
    // play ones otherwise. actionPlay is passed as onClick.
    IconSwitchButton(
        modifier = Modifier
            .testTag("buttonPlayPause")
            .size(iconSizeLarge),
        checked = isPlaying,
        iconSwitchButtonState = IconSwitchButtonState(
            on = IconButtonState(
                icon = painterResource(R.drawable.ic_podcast_play),
                contentDescription = stringResource(id = R.string.a11y_player_btn_play)
            ),
            off = IconButtonState(
                icon = painterResource(R.drawable.ic_podcast_pause),
                contentDescription = stringResource(id = R.string.a11y_player_btn_pause)
            )
        ),
        shadowPainter = shadowPainter,
        onClick = actionPlay
    )
    // For example, with index 4 and lastIndex 4, next is disabled; with index 3 it is enabled.
    // Only equality is checked, so an index beyond lastIndex leaves the button enabled.
    IconButton(
        modifier = Modifier
            .testTag("buttonNext")
            .size(iconSizeMedium),
        state = IconButtonState(
            icon = painterResource(R.drawable.ic_podcast_next),
            contentDescription = nextContentDescription,
        ),
        // Disable navigation if last element
        enabled = index != lastIndex,
        onClick = actionNext,
    )
}
