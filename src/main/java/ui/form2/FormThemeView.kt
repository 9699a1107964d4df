/*
 * Listener contract for applying a form theme's images for a mood amount and setting accessibility
 * labels from a resource id.
 */
package ui.form2

import app.contract.Listener
import com.usabilla.sdk.ubform.sdk.form.model.MoodAmount
import com.usabilla.sdk.ubform.sdk.form.model.ThemeImages

internal interface FormThemeView : Listener {
    fun applyTheme(themeImages: ThemeImages, mood: MoodAmount)
    fun setAccessibilityLabels(resId: Int)
}
