/*
 * Renders a horizontal row of one or two OkooPrimaryButton controls built from ActionButton
 * models. The primary button is always shown and follows its isActive flag. The secondary button
 * is shown only when one is supplied and uses the theme's secondary button colours.
 */
package downloadui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.component.OkooPrimaryButton
import ui.model.ActionButton
import ui.theme2.AppTheme

@Composable
fun Actions(
    modifier: Modifier = Modifier,
    primaryAction: ActionButton,
    secondaryAction: ActionButton?
) {
    Row(
        modifier = modifier.padding(top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        OkooPrimaryButton(
            textBtn = primaryAction.text,
            enabled = primaryAction.isActive,
            action = primaryAction.execute,
        )

        // A null secondaryAction leaves only the primary button in the row, and this button passes
        // no enabled value.
        secondaryAction?.let {
            OkooPrimaryButton(
                textBtn = it.text,
                action = it.execute,
                colors = AppTheme.colors.secondaryButtonColors,
            )
        }

    }
}
