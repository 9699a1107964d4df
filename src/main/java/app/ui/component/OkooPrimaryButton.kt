/*
 * Draws a pill-shaped primary button whose width follows its label. A custom layout measures the
 * label, sizes itself to the label width plus 51dp, and reports that width minus 3dp through a
 * callback. The callback writes remembered state that sets the width of both backing boxes, so
 * they take the new width on a later pass. A shadow box sits 3dp down and right behind a container
 * box, and the container and text colors are chosen from the enabled and pressed states. Children
 * must stay in shadow, container, label order because the layout reads them by index.
 */
package app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.OkooButtonColorV2
import ui.theme2.OkooTheme

@Composable
fun OkooPrimaryButton(
    modifier: Modifier = Modifier,
    textBtn: String,
    enabled: Boolean = true,
    action: () -> Unit,
    colors: OkooButtonColorV2 = OkooTheme.colors.primaryButtonColors,
) {
    // Passed to clickable and collected for press state, so pressed reflects this button's own
    // touches.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Starting box width, used until the layout first reports a measured width.
    var innerWidth by remember { mutableStateOf(74.dp) }

    // The indication is null, so the color swap is the only press feedback.
    OkooPrimaryLayoutButton(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = { action() }
            ),
        onSizeChanged = { innerWidth = it }
    ) {
        Box(
            modifier = Modifier
                .height(45.dp)
                .width(innerWidth)
                .clip(RoundedCornerShape(24.dp))
                .background(color = colors.shadowColor)
        )
        Box(
            modifier = Modifier
                .height(45.dp)
                .width(innerWidth)
                .clip(RoundedCornerShape(24.dp))
                .background(
                    color = when {
                        // Disabled is checked before pressed, so it wins when both hold.
                        !enabled -> colors.disabledContainerColor
                        pressed -> colors.pressedContainerColor
                        else -> colors.defaultContainerColor
                    }
                )
        )
        Text(
            text = textBtn, color = when {
                !enabled -> colors.disabledContentColor
                pressed -> colors.pressedContentColor
                else -> colors.defaultContentColor
            }, style = OkooTheme.typography.button
        )
    }
}

@Composable
private fun OkooPrimaryLayoutButton(
    modifier: Modifier = Modifier,
    onSizeChanged: (Dp) -> Unit,
    content: @Composable () -> Unit,
) {
    // Each child is measured with the incoming constraints unchanged.
    Layout(
        content = content, modifier = modifier
    ) { measurables, constraints ->
        val placeables = measurables.map { m ->
            m.measure(constraints)
        }
        // Width follows the label (third child) plus horizontal room for the background
        val layoutWidth = (placeables[2].width + 51.dp.toPx()).toInt()
        // Fixed at 48dp, which is the 45dp boxes plus the shadow's 3dp offset.
        val layoutHeight = 48.dp.toPx().toInt()

        // Runs on every measure. At density 2 with a 100px label, the layout is 100 + 102 = 202px
        // wide and reports 101dp - 3dp = 98dp, so the boxes are 196px wide. The shadow then spans
        // 6 to 202px and the container spans 0 to 196px.
        onSizeChanged(layoutWidth.toDp() - 3.dp)

        layout(layoutWidth, layoutHeight) {
            // Shadow box is offset by 3dp behind the background box; the label is vertically centred
            placeables[0].placeRelative(3.dp.toPx().toInt(), 3.dp.toPx().toInt())
            placeables[1].placeRelative(0, 0)
            // With 24dp on the left and the container ending 48dp past the label's width, the
            // label has 24dp of container on each side.
            placeables[2].placeRelative(
                24.dp.toPx().toInt(), (layoutHeight - placeables[2].height) / 2
            )
        }
    }
}
