/*
 * Draws a Material3 icon button from an IconButtonState with the ripple switched off, so press
 * feedback comes only from the icon tint. The remembered interaction source is handed to the inner
 * button, so the collected isPressed flag follows that button's touches and picks the pressed or
 * default colour. A disabled button uses the disabled colour instead.
 */
package app.ui.iconbutton

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import app.ui.theme.OkooIconButtonColor
import ui.theme2.OkooTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    state: IconButtonState,
    enabled: Boolean = true,
    colors: OkooIconButtonColor = OkooTheme.colors.iconButtonColors,
    onClick: () -> Unit = {}
) {
    // Remembered so the same source survives recomposition; a fresh one each time would lose the
    // pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {
        // This call resolves to the Material3 IconButton, not this function, because no state
        // argument is given.
        IconButton(
            modifier = modifier,
            onClick = { onClick() },
            enabled = enabled,
            colors = IconButtonDefaults.iconButtonColors(
                contentColor = if (isPressed) colors.isPressedColor else colors.defaultColor,
                disabledContentColor = colors.disabledColor
            ),
            interactionSource = interactionSource
        ) {
            Icon(
                painter = state.icon,
                contentDescription = state.contentDescription,
            )
        }
    }
}
