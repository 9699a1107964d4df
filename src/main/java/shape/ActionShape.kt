/*
 * A Compose shape whose corner radius scales with the smaller side of the size it is given.
 */
package shape

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** The action tile's outline: a rectangle with corners rounded by a fraction of its width. */
class ActionShape(private val cornerFraction: Float = 0.12f) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The radius uses the smaller dimension, so a 200 by 100 tile with the default 0.12 gets a
        // radius of 12 and a 100 by 200 tile gets the same.
        val r = size.minDimension * cornerFraction
        return Outline.Rounded(RoundRect(0f, 0f, size.width, size.height, CornerRadius(r, r)))
    }
}
