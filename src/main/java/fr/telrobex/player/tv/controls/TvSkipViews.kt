/*
 * Holds the state of one skip button: section data, type, two TextViews and a four-value state the
 * manager moves between. getCurrentView picks a view by controls visibility; reset clears data and
 * hides both views, and release also drops the type and view references.
 */
package fr.telrobex.player.tv.controls

import android.view.View
import android.widget.TextView
import fr.telrobex.player.ui.views.SkipSectionType
import fr.telrobex.player.webservice.model.gateway.SkipSection

internal class TvSkipViews {
    var data: SkipSection? = null
    var type: SkipSectionType? = null
    var view: TextView? = null
    var outsideView: TextView? = null
    var firstImpressionCompleted = false
    var state = State.GONE
    /**
     * -1 means the outside view's Y is not recorded yet; reset writes this value back to
     * outsideView.y.
     */
    var initialOutsideViewY: Int = -1

    fun getCurrentView(controlsVisible: Boolean): TextView? {
        return if (controlsVisible) {
            view
        } else {
            outsideView
        }
    }

    val isGone: Boolean
        get() = state == State.GONE

    val isHiding: Boolean
        get() = state == State.HIDING

    val isShowing: Boolean
        get() = state == State.SHOWING

    /**
     * SHOWING counts as visible, so the manager does not start another fade-in.
     */
    val isVisibleOrShowing: Boolean
        get() = state == State.VISIBLE || isShowing

    enum class State {
        VISIBLE,
        SHOWING,
        HIDING,
        GONE
    }

    fun release() {
        reset()
        type = null
        view = null
        outsideView = null
    }

    fun reset() {
        data = null
        state = State.GONE
        firstImpressionCompleted = false

        view?.visibility = View.GONE
        view?.alpha = 1f
        outsideView?.visibility = View.GONE
        outsideView?.alpha = 1f
        outsideView?.y = initialOutsideViewY.toFloat()

        view?.clearAnimation()
        outsideView?.clearAnimation()
        // Passing null removes every pending callback and message on each view's handler, not only
        // those this class posted.
        view?.handler?.removeCallbacksAndMessages(null)
        outsideView?.handler?.removeCallbacksAndMessages(null)
    }
}
