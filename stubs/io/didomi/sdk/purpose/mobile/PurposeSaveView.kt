// Stand-in for the Didomi SDK's save bar io.didomi.sdk.purpose.mobile.PurposeSaveView: not served
// by the registry. A save button with the SDK logo beside it; while the button is disabled, the
// description set by the screen is read out for accessibility.
package io.didomi.sdk.purpose.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton

class PurposeSaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val saveButton: AppCompatButton? = AppCompatButton(context)
    val logoImage: ImageView? = ImageView(context)
    private var disabledDescription: String? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(logoImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(saveButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setDescriptionText(text: String?) {
        disabledDescription = text
        if (saveButton?.isEnabled == false) saveButton.contentDescription = text
    }

    /** The button's text, and the label read out for it. */
    fun setSaveButtonLabels(text: String, accessibilityLabel: String) {
        saveButton?.text = text
        saveButton?.contentDescription = accessibilityLabel
    }

    fun enable() {
        saveButton?.isEnabled = true
        saveButton?.alpha = 1f
        saveButton?.contentDescription = null
    }

    fun disable() {
        saveButton?.isEnabled = false
        saveButton?.alpha = 0.5f
        saveButton?.contentDescription = disabledDescription
    }
}
