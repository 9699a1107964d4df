/*
 * Renders the header's full-width primary button in the theme's primary colour, with a play icon
 * followed by the action's text at 14sp. A tap runs action.execute, and action.description becomes
 * the button's accessibility description. onPrimaryButtonVisible is called through
 * onVisibleInScreen each time that modifier reports the button as visible.
 */
package videogroup.header

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import component.ColoredButton
import uiutils.onVisibleInScreen
import fr.telrobex.zouzous.R
import ui.model.ActionButton
import ui.theme2.OkooTheme

@Composable
fun HeaderPrimaryAction(modifier : Modifier = Modifier, action: ActionButton, onPrimaryButtonVisible: () -> Unit) {
    ColoredButton(
        modifier = modifier
            .fillMaxWidth()
            .onVisibleInScreen { onPrimaryButtonVisible() }
            .semantics { contentDescription = action.description },
        color = OkooTheme.colors.primary,
        onClick = { action.execute.invoke() }
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_play_button),
            contentDescription = "",
            modifier = Modifier.padding(end = 4.dp)
        )
        Text(
            text = action.text,
            style = OkooTheme.typography.button.copy(
                fontSize = 14.sp
            )
        )
    }
}
