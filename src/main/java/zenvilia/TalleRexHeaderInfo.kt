/*
 * Draws a header's title above its description, ellipsizing each at the end; the title is capped
 * at two lines, while the caller sets the description's line limit.
 */
package zenvilia

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import ui.theme2.AppTheme

@Composable
fun TalleRexHeaderInfo(title: String, description: String, maxLines: Int) {
    Text(
        text = title,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = AppTheme.typography.title,
    )
    Text(
        text = description,
        overflow = TextOverflow.Ellipsis,
        style = AppTheme.typography.body,
        maxLines = maxLines
    )
}
