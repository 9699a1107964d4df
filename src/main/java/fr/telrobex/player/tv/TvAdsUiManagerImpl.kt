/*
 * Implements AdsUiManager for TV with plain Android views. init builds a FrameLayout holding a
 * countdown text, a hidden spinner and a hidden click-through button. enable attaches that layout
 * to the parent stored by setParent and shows it. The order matters: without init there is no
 * overlay and enable returns at once, and without setParent the overlay is marked visible but
 * never attached. The ad callbacks then toggle the spinner and button and rewrite the countdown.
 * release detaches everything and nulls every reference, context included, so a later init builds
 * nothing.
 */
package fr.telrobex.player.tv

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.AdsUiManager
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.display.DisplayMode

/**
 * The TV's overlay during an ad: the remaining seconds, a loader while the ad buffers and, when the
 * ad has one, the click-through button. Built in the parent given by setParent.
 */
class TvAdsUiManagerImpl(
    private var context: Context?,
    private var eventsManager: EventsManager?,
) : AdsUiManager {

    private var parent: ViewGroup? = null
    private var overlay: FrameLayout? = null
    private var countdownView: TextView? = null
    private var loaderView: ProgressBar? = null
    private var clickThroughButton: Button? = null
    private var uiListener: UiManager.Listener? = null

    override fun init(attrs: FtvPlayerAttrs) {
        // Without a context, as after release, nothing is built, and every later call finds null
        // views and does nothing.
        val context = context ?: return
        countdownView = TextView(context)
        loaderView = ProgressBar(context).apply { visibility = View.GONE }
        clickThroughButton = Button(context).apply {
            text = context.getString(fr.telrobex.player.ui.R.string.ftv_player_ads_clickthrough)
            visibility = View.GONE
            // The lambda reads uiListener when the button is clicked, so setUiListener may come
            // after init. With no listener set, the click is ignored.
            setOnClickListener { uiListener?.onItemClick(FtvPlayerControllerButton.CLICK_THROUGH) }
        }
        overlay = FrameLayout(context).apply {
            // Countdown at the top end, spinner in the centre, button at the bottom end. END
            // follows the layout direction, so right-to-left locales mirror the corners.
            addView(countdownView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            addView(loaderView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(clickThroughButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        }
    }

    /**
     * The TV ad overlay has no controller, so controller items are ignored.
     */
    override fun addControllerItem(controllerItem: FtvPlayerControllerItem) = Unit

    override fun removeControllerItem(controllerItem: FtvPlayerControllerItem) = Unit

    override fun setParent(viewGroup: ViewGroup) {
        parent = viewGroup
    }

    override fun enable(showController: Boolean) {
        val view = overlay ?: return
        // The parent check keeps repeated enable calls from adding the overlay a second time,
        // which ViewGroup.addView rejects for a view that already has a parent.
        if (view.parent == null) parent?.addView(view)
        view.visibility = View.VISIBLE
    }

    /**
     * Only hides the overlay and leaves it attached, so the next enable makes it visible again
     * without adding it.
     */
    override fun disable() {
        overlay?.visibility = View.GONE
    }

    /**
     * Removes the overlay from whatever parent it currently has, which need not be the one given
     * by setParent.
     */
    override fun release() {
        (overlay?.parent as? ViewGroup)?.removeView(overlay)
        overlay = null
        countdownView = null
        loaderView = null
        clickThroughButton = null
        parent = null
        context = null
        eventsManager = null
        uiListener = null
    }

    override fun onFirstImpression(adsType: AdsType, currentVideo: FtvVideo, estimatedAdsDuration: Int?) {
        // A known estimate fills the countdown right away. A null estimate leaves whatever text
        // was there.
        estimatedAdsDuration?.let { onCountdownUpdated(it) }
        // showController takes the default declared in AdsUiManager, and this class ignores the
        // value anyway.
        enable()
    }

    /**
     * Playing ends any buffering spinner, even if onBufferingEnd never came.
     */
    override fun onMediaPlaying() {
        loaderView?.visibility = View.GONE
    }

    override fun onMediaPaused(cause: PauseCause?) = Unit

    /**
     * Hiding the click-through here means each new ad starts without it until
     * displayClickThrough(true) is called.
     */
    override fun onMediaStop() {
        disable()
        displayClickThrough(false)
    }

    override fun onBufferingStart() {
        loaderView?.visibility = View.VISIBLE
    }

    override fun onBufferingEnd() {
        loaderView?.visibility = View.GONE
    }

    override fun onDisplayModeChanged(displayMode: DisplayMode) = Unit

    override fun onCountdownUpdated(seconds: Int) {
        // The seconds are the format argument of the ftv_player_ads_countdown string resource.
        countdownView?.text = context?.getString(fr.telrobex.player.ui.R.string.ftv_player_ads_countdown, seconds)
    }

    override fun setUiListener(uiListener: UiManager.Listener?) {
        this.uiListener = uiListener
    }

    override fun displayClickThrough(displayed: Boolean) {
        clickThroughButton?.visibility = if (displayed) View.VISIBLE else View.GONE
    }
}
