package app.consent.ui

import android.widget.TextView

internal class JustifyTask(
    private val textView: TextView,
    private val justificationParameters: JustificationParameters
) : Runnable {
    override fun run() {
        // We apply a correction to reduce the line spacing.
        applyJustification(textView, justificationParameters)
        // Each run lowers the multiplier by 0.06.
        textView.setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier - 0.06f)
    }
}
