/*
 * Builds a pill-shaped clickable row. clip comes before background and clickable, so both the fill
 * and the press ripple stay inside the 16 dp corners. The padding comes after clickable, so it
 * insets the content while the whole row stays tappable.
 */
package component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** A rounded button filled with [color]; a tap runs [onClick]. */
@Composable
fun ColoredButton(
    modifier: Modifier,
    color: Color,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier is applied first, outside the clip, so its size or outer padding wraps
    // the whole button.
    Row(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(color)
            .clickable(role = Role.Button) { onClick() }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) { content() }
}
