/*
 * Holds a button's optional background drawable and typeface, plus its required text color.
 */
package app.consent.ui

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

data class ButtonTheme(
    val background: GradientDrawable? = null,
    val textColor: Int,
    val typeface: Typeface? = null
)
