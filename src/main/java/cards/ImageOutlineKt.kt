/*
 * Gives a view rounded corners. It installs an outline provider that traces a rounded rectangle
 * over the view's full width and height, then turns on clipping to that outline. The provider
 * reads the view size each time the outline is requested, so the radius stays fixed while the
 * rectangle follows the current bounds.
 */
package cards

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

private fun roundedOutlineProvider(radius: Int): ViewOutlineProvider {
    return object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // If either the view or the outline is null, the outline is left unchanged.
            outline?.let { nonNullOutline ->
                view?.let { nonNullView ->
                    nonNullOutline.setRoundRect(
                        0,
                        0,
                        nonNullView.width,
                        nonNullView.height,
                        radius.toFloat()
                    )
                }
            }
        }
    }
}

fun setRoundedClip(imageContainer: View, cornerRadius: Int) {
    imageContainer.outlineProvider = roundedOutlineProvider(cornerRadius)
    imageContainer.clipToOutline = true
}
