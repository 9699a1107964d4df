/*
 * Draws a full-width toolbar row, vertically centred, with a tappable icon at its start and
 * caller-supplied content after it.
 */
package app.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

@Composable
fun OkooToolbar(
    modifier: Modifier = Modifier,
    leftButton: ToolBarButtonAction,
    content: @Composable RowScope.() -> Unit = {}
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon size and tint come from the theme, tapping runs the left button's action, and
        // accessibility services read its content description.
        Icon(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(OkooTheme.dimens.toolBarDimen.iconSize)
                .clickable(onClick = { leftButton.action() }),
            painter = painterResource(id = leftButton.idIcon),
            contentDescription = leftButton.contentDescription,
            tint = OkooTheme.colors.toolbarIcon
        )
        // Extra items follow the icon in the same row, and by default there are none.
        content()
    }

}
