/*
 * Renders one tappable menu row, 48 dp high: a white pill-shaped label followed by a white
 * circular icon badge, 11 dp apart and centred vertically. A tap anywhere in the row calls onClick
 * with no ripple.
 */
package lorsarel.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.modifier.setClickableNoRipple
import ui.theme2.OkooTheme
import ui.theme2.painterFromDrawableName

@Composable
fun ItemMenu(context: Context, label: String, iconLabel: String, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .height(48.dp)
            .setClickableNoRipple { onClick() },
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 6.dp),
            color = Color.Black,
            style = OkooTheme.typography.label,
        )
        // Padding comes before clip, so the 48 dp box shows a 40 dp white circle with a 4 dp
        // transparent margin on each side.
        Box(
            modifier = Modifier
                .size(size = 48.dp)
                .padding(4.dp)
                .clip(CircleShape)
                .background(Color.White)
        ) {
            // The drawable is looked up by a name built from "ic_fab_" plus iconLabel, so an
            // iconLabel of "search" asks for ic_fab_search. The context parameter is used only for
            // this lookup.
            Icon(
                painter = painterFromDrawableName(context, "ic_fab_$iconLabel"),
                modifier = Modifier.align(Alignment.Center),
                contentDescription = null,
                tint = OkooTheme.colors.icon,
            )
        }
    }
}
