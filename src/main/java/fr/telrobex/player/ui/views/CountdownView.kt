/*
 * Ad countdown view that hides the more-info label on init and writes a formatted seconds count
 * into the counter text.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.R

class CountdownView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): AdsControllerView(context, attrs, defStyleAttr) {

    private val moreInfoView by lazy {
        findViewById<TextView>(R.id.ftv_ads_more_info)
    }

    override fun init(eventsManager: EventsManager) {
        super.init(eventsManager)
        // The ?. skips the change when the lookup finds no view with that id.
        moreInfoView?.visibility = View.GONE
    }

    override fun show(visible: Boolean) {
        // Showing or hiding is skipped while the view is not attached to a parent.
        if (parent == null) {
            return
        }
        super.show(visible)
    }

    fun updateCountdown(seconds: Int) {
        // For seconds = 5, the string resource is formatted with 5 as its argument; the text
        // becomes null if resources is null.
        counterView.text = context.resources?.getString(R.string.ftv_player_countdown_before_ads, seconds)
    }

}
