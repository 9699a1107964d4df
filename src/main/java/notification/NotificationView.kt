/*
 * Builds a vertical panel holding the title and an optional message, adds it to the container at
 * the top end, and schedules its own removal. showNotificationView is the entry point: it creates
 * the view and calls show, which arms the timer. dismiss cancels the timer and removes the panel,
 * whichever comes first.
 */
package notification

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import fr.telrobex.kids.presentation.models.NotificationItem

/** An in-app notification over the TV screen, at the top end; it goes after its duration or on [dismiss]. */
class NotificationView internal constructor(
    private val container: ViewGroup,
    item: NotificationItem,
) {
    private val view = LinearLayout(container.context).apply {
        orientation = LinearLayout.VERTICAL
        // An alpha of 230 out of 255 makes the panel about 90% opaque.
        setBackgroundColor(Color.argb(230, 8, 27, 48))
        // Converts 16 dp to pixels: a density of 2.0 gives 32 px, truncated by toInt.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply { text = item.title; setTextColor(Color.WHITE); textSize = 20f })
        item.message?.let { message -> addView(TextView(context).apply { text = message; setTextColor(Color.WHITE) }) }
    }
    /**
     * Kept in a field so that dismiss removes the same Runnable that show posted.
     */
    private val hide = Runnable { dismiss() }

    internal fun show(durationMillis: Long) {
        container.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END),
        )
        view.postDelayed(hide, durationMillis)
    }

    fun dismiss() {
        view.removeCallbacks(hide)
        container.removeView(view)
    }
}

fun showNotificationView(contentContainer: ViewGroup, notificationItem: NotificationItem): NotificationView =
    NotificationView(contentContainer, notificationItem).also { it.show(notificationItem.durationMillis) }
