/*
 * Produces a rounded rectangle outline at the drawn area's bottom-right corner. The layout
 * direction is not read, so the rounded side is always the left one.
 */
package ui.shape

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The participation button's outline: a pill of [outline] size (pixels) anchored at the bottom end
 * of the drawn area, fully rounded on its start side.
 */
class ButtonShape(private val outline: Size) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Clamped, so the pill never leaves the area; an outline larger than the area fills it.
        val w = outline.width.coerceAtMost(size.width)
        val h = outline.height.coerceAtMost(size.height)
        // A radius of half the height turns the left end into a half circle. Example: an area of
        // 200 by 60 with an outline of 160 by 48 gives radius 24 and a rectangle from (40, 12) to
        // (200, 60).
        val r = CornerRadius(h / 2, h / 2)
        val left = size.width - w
        val top = size.height - h
        return Outline.Rounded(
            RoundRect(left, top, size.width, size.height, topLeftCornerRadius = r, bottomLeftCornerRadius = r)
        )
    }
}
