/*
 * Tints an ImageView with a single colour in SRC_IN mode, so the colour fills the image's opaque
 * shape.
 */
package app.consent.ui

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.widget.ImageView

internal fun ImageView.setTintColor(color: Int) {
    // BlendModeColorFilter exists only from Android Q; older versions fall back to the deprecated
    // PorterDuff call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
