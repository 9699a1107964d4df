/*
 * Listener contract for a form view that renders HTML text with an optional image getter and shows
 * or clears a loaded bitmap.
 */
package ui.form2

import android.graphics.Bitmap
import android.text.Html
import app.contract.Listener
import loader.Result.Success

internal interface FormImageView : Listener {
    fun loadHtmlText(text: String, imageGetter: Html.ImageGetter?)
    fun showImage(result: Success, bitmap: Bitmap)
    fun clearImage()
    fun setParagraphText(text: String)
}
