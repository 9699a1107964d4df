/*
 * Draws a 48 dp icon button that acts as a checkbox. It shows the on or off selection drawable and
 * reports the inverted value on click, without holding any state of its own.
 */
package app.ui.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import fr.telrobex.zouzous.R

@Composable
fun OkooCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The caller must pass the new value back as checked, or the icon never changes.
    IconButton(
        onClick = { onCheckedChange(checked.not()) },
        modifier = modifier.size(48.dp),
    ) {
        // Color.Unspecified keeps the drawable's own colours instead of tinting it.
        Icon(
            painter = painterResource(
                id = if (checked) R.drawable.ic_download_selection_on
                else R.drawable.ic_download_selection_off
            ),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
