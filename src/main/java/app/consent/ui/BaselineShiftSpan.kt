/*
 * Moves spanned text vertically by the midpoint of the font's ascent and descent plus a fixed
 * offset, in both measuring and drawing.
 */
package app.consent.ui

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class BaselineShiftSpan(private val baselineOffset: Int) : MetricAffectingSpan() {
    /**
     * With ascent -28 and descent 8 the midpoint is -10; offset 4 gives a shift of -6.
     */
    private fun computeBaselineShift(textPaint: TextPaint): Int {
        val ascent = textPaint.ascent()
        val descent = textPaint.descent()
        val middle = (ascent + descent) / 2

        return middle.toInt() + baselineOffset
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.let {
            val shift = computeBaselineShift(it)
            it.baselineShift += shift
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        val shift = computeBaselineShift(textPaint)
        textPaint.baselineShift += shift
    }

}
