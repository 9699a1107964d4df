/*
 * Tints an ImageView from a hex string, passing the resolved fallback color resource as the
 * default to ColorUtils.parseColorOrDefault.
 */
package app.imagecolor

import android.graphics.PorterDuff
import android.widget.ImageView
import app.ui.util.ColorUtils
import app.ui.util.resolveViewColor
import fr.telrobex.zouzous.R

fun tint(view: ImageView, colorHex: String) {
    tintWithFallback(view, colorHex)
}

private fun tintWithFallback(view: ImageView, colorHex: String) {
    val fallback = view.resolveViewColor(R.color.fallback)
    val applied = ColorUtils.parseColorOrDefault(colorHex, fallback)
    // SRC mode draws the filter color in place of the image's pixels, so the view shows a solid
    // color.
    view.setColorFilter(applied, PorterDuff.Mode.SRC)
}
