/*
 * Styles buttons from a ButtonTheme. applyThemeWithFilters draws a transparent rounded outline in
 * the theme text color and tints the compound drawables. It then hands off to applyTheme, which
 * sets the text color and typeface, and sets the theme background on a later UI pass.
 */
package app.consent.ui

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.widget.Button

internal fun Button.applyRoundedStroke(strokeColor: Int) {
    val drawable = GradientDrawable().apply {
        // The 5dp radius is converted to pixels by density; at density 2 it is 10px.
        cornerRadius = 5 * resources.displayMetrics.density
        setColor(Color.TRANSPARENT)
        // The density is truncated to Int, so at density 1.5 the stroke is 1px wide.
        setStroke(1 * resources.displayMetrics.density.toInt(), strokeColor)
    }
    background = drawable
}

internal fun Button.applyTheme(theme: ButtonTheme) {
    theme.background?.let {
        // The background is posted, so it replaces the outline drawn by applyRoundedStroke only
        // after the current message finishes.
        post { background = it }
    }
    setTextColor(theme.textColor)
    theme.typeface?.let {
        typeface = it
    }
}

internal fun Button.applyThemeWithFilters(theme: ButtonTheme) {
    applyRoundedStroke(theme.textColor)
    compoundDrawablesRelative.forEach {
        // SRC_IN paints each drawable in the text color while keeping its alpha shape; empty
        // drawable slots are skipped.
        it?.colorFilter = PorterDuffColorFilter(theme.textColor, PorterDuff.Mode.SRC_IN)
    }
    applyTheme(theme)
}
