/*
 * Declares the operations a banner form view exposes: filling it with form fields, setting the
 * title, height and top margin, creating themed next, navigation and plain buttons, and applying
 * theme text styles and colours.
 */
package ui.form

import android.view.View
import android.widget.Button
import com.usabilla.sdk.ubform.sdk.banner.BannerConfigNavigation
import com.usabilla.sdk.ubform.sdk.form.model.UbInternalTheme
import model.FormField
import org.json.JSONException

interface BannerViewActions {
    @Throws(JSONException::class)
    fun addFields(fields: List<FormField<*>>, addMargin: Boolean)
    fun setTitle(title: String)
    fun setHeight(height: Int)
    fun createNextButton(text: String, theme: UbInternalTheme): Button
    fun createNavigationButton(config: BannerConfigNavigation, theme: UbInternalTheme): Button
    fun createButton(text: String, theme: UbInternalTheme): Button
    fun applyStyle(theme: UbInternalTheme, isTitleText: Boolean)
    fun setTextStyle(textStyle: Int, fontPath: String, theme: UbInternalTheme)
    fun applyTheme(textColor: String, theme: UbInternalTheme)
    fun addView(view: View?)
    fun setTopMargin(topMargin: Int)
}
