/*
 * Wraps a Material3 Button with a rounded 24.dp shape, a 3.dp elevation and padding from the
 * theme. Its container colour switches to the pressed variant while a press is in progress, and
 * the caller's content is drawn inside the button.
 */
package app.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.OkooButtonColor
import ui.theme2.OkooTheme

@Composable
fun OkooButton(
    modifier: Modifier = Modifier,
    buttonColor: OkooButtonColor,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val buttonPadding = OkooTheme.dimens.buttonPadding
    // The interaction source is remembered so the same instance is shared by the Button, which
    // emits press interactions into it, and by the pressed state collected below. A new source on
    // each recomposition would lose the press.
    val interactionSource = remember { MutableInteractionSource() }
    // This value is true while a press lasts and false on release or cancel. Each change
    // recomposes the button, so containerColor swaps between pressedContainerColor and
    // defaultContainerColor.
    val pressed by interactionSource.collectIsPressedAsState()
    Button(
        onClick = onClick,
        modifier = modifier,
        interactionSource = interactionSource,
        contentPadding = PaddingValues(
            horizontal = buttonPadding.horizontal,
            vertical = buttonPadding.vertical
        ),
        shape = RoundedCornerShape(24.dp),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 3.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (pressed) buttonColor.pressedContainerColor else buttonColor.defaultContainerColor,
            contentColor = buttonColor.contentColor,
        ),
    ) {
        content()
    }
}
