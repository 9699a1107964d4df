/*
 * Draws a two-state icon button that shows one of the two looks in an IconSwitchButtonState,
 * chosen by checked. The ripple is off, and the tint switches to the pressed colour while the
 * button is held. The description is set once on the button's semantics, and an optional
 * ButtonShadowPainter draws behind the icon using the pressed flag and theme colours. No enabled
 * flag is taken, so the inner button is always enabled.
 */
package app.ui.iconbutton

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.ui.theme.OkooIconButtonColor
import ui.shadow.ButtonShadowPainter
import ui.theme2.OkooTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IconSwitchButton(
    modifier: Modifier = Modifier,
    checked: Boolean,
    iconSwitchButtonState: IconSwitchButtonState,
    colors: OkooIconButtonColor = OkooTheme.colors.iconSwitchButtonColors,
    shadowPainter: ButtonShadowPainter? = null,
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val state = if (checked) iconSwitchButtonState.off else iconSwitchButtonState.on

    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {
        IconButton(
            modifier = modifier.semantics(mergeDescendants = false) {
                // The Icon below passes a null description, so screen readers announce this text
                // once, from the button.
                contentDescription = state.contentDescription
            },
            onClick = { onClick() },
            colors = IconButtonDefaults.iconButtonColors(
                contentColor = if (isPressed) colors.isPressedColor else colors.defaultColor,
                disabledContentColor = colors.disabledColor
            ),
            interactionSource = interactionSource
        ) {
            // Theme colours are read here during composition because the drawBehind lambda runs in
            // the draw phase, where composition locals cannot be read.
            val shadowColor = OkooTheme.colors.shadowColor
            val highlightColor = OkooTheme.colors.highlightColor
            Icon(
                painter = state.icon,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .drawBehind {
                        // With a null shadowPainter, nothing is drawn behind the icon.
                        shadowPainter?.draw(
                            this,
                            isPressed,
                            shadowColor,
                            highlightColor
                        )
                    }
            )
        }
    }
}
