/*
 * Fills an HTML template from a raw resource and shows it in the WebView.
 */
package app.ui.util

import android.webkit.WebView
import androidx.annotation.RawRes

fun WebView.loadTemplate(
    text: String,
    @RawRes templateResourceId: Int
) {
    val html = resources.openRawResource(templateResourceId)
        .bufferedReader(Charsets.UTF_8)
        .use { it.readText() }

    val mime = "text/html"
    val encoding = "UTF-8"

    // Every "{{replace_it}}" occurrence is replaced; null base and history URLs are passed.
    loadDataWithBaseURL(null, html.replace("{{replace_it}}", text), mime, encoding, null)
}
