/*
 * Applies a color tint to a drawable on every API level.
 */
package app.ui.util

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.setTint(
    @ColorInt color: Int,
    mode: PorterDuff.Mode = PorterDuff.Mode.MULTIPLY
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        DrawableCompat.setTintMode(this, mode)
        DrawableCompat.setTint(this, color)
    } else {
        // Older APIs take a color filter instead; mutate() keeps other drawables sharing the same
        // state from being recolored.
        mutate().setColorFilter(color, mode)
    }
}
