/*
 * Lets a caller intercept taps on URL spans in a TextView. On a touch-up it finds the text offset
 * under the finger, and if a URL span sits there it passes that URL to the listener. The default
 * link handling runs when the listener returns false, when no span is hit and for every other
 * touch action.
 */
package app.consent.ui

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class UrlLinkMovementMethod(private val listener: (url: String) -> Boolean) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }

        // Converts the touch point to text layout coordinates by subtracting the padding and
        // adding the current scroll.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())

        val links = buffer.getSpans(offset, offset, URLSpan::class.java)
        if (links.isEmpty()) {
            return super.onTouchEvent(widget, buffer, event)
        }

        // Only the first span at the offset is used, and the default handling runs only when the
        // listener does not consume the URL.
        val url = links[0].url
        return listener(url) || super.onTouchEvent(widget, buffer, event)
    }
}
