/*
 * Draws a disc filled with the color that ColorParser.parse returns for the label, on top of a
 * translucent dark disc of the same size shifted into the bottom-end corner, so the pair reads as
 * a circle with a drop shadow.
 */
package app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.color.ColorParser

@Composable
fun BackgroundCircle(size: Dp, label: String) {
    Box(
        modifier = Modifier.size(size),
    ) {
        // Translucent shadow circle, offset to the bottom end
        Box(
            modifier = Modifier
                .size(size - 3.dp)
                .clip(CircleShape)
                .background(Color(0x33000000))
                .align(Alignment.BottomEnd)
        )

        // Drawn after the shadow, so it sits on top; without alignment it stays at top start,
        // which puts the two discs 3 dp apart on both axes.
        Box(
            modifier = Modifier
                .size(size - 3.dp)
                .clip(CircleShape)
                .background(ColorParser.parse(label)),
        )
    }
}
