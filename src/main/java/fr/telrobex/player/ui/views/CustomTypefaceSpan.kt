/*
 * Span that swaps the paint's typeface both when text is drawn and when it is measured.
 */
package fr.telrobex.player.ui.views

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class CustomTypefaceSpan(private val typeface: Typeface): MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, typeface)
    }

    /**
     * Measuring with the same typeface keeps layout widths matched to what is drawn.
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    private fun applyCustomTypeFace(paint: Paint, typeface: Typeface) {
        paint.typeface = typeface
    }
}
