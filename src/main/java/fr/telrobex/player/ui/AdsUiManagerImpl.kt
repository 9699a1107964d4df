/*
 * Shows the ad overlay on the phone. init builds an AdsControllerView whose button clicks go to
 * the UI listener; until then, and again after release, every call is a no-op because
 * controllerView is null. onFirstImpression attaches the view to the parent and starts the
 * countdown. Playback and buffering events then update its buttons and loader, and onMediaStop
 * resets the view and takes it out. enable reports onAdsControllerDisplayed to the listener on
 * every call.
 */
package fr.telrobex.player.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.views.AdsControllerView

/**
 * The phone's overlay during an ad: an AdsControllerView with the remaining seconds, play/pause,
 * fullscreen, back arrow and, when the ad has one, the click-through button. Clicks go to the
 * player's UI listener.
 */
class AdsUiManagerImpl(
    private val context: Context,
    private val eventsManager: EventsManager,
) : AdsUiManager {

    private var controllerView: AdsControllerView? = null
    private var parent: ViewGroup? = null
    private var uiListener: UiManager.Listener? = null

    override fun init(attrs: FtvPlayerAttrs) {
        // The click listener is set before init, so it is already in place once init has set up
        // the view.
        controllerView = AdsControllerView(context).apply {
            listener = object : AdsControllerView.Listener {
                override fun onItemClick(button: FtvPlayerControllerButton) {
                    uiListener?.onItemClick(button)
                }
            }
            init(eventsManager)
        }
    }

    override fun addControllerItem(controllerItem: FtvPlayerControllerItem) {
        // The back arrow is the only item this overlay handles; all other items are ignored.
        if (controllerItem == FtvPlayerControllerItem.BACK_ARROW) controllerView?.updateBackArrow(true)
    }

    override fun removeControllerItem(controllerItem: FtvPlayerControllerItem) {
        if (controllerItem == FtvPlayerControllerItem.BACK_ARROW) controllerView?.updateBackArrow(false)
    }

    override fun setParent(viewGroup: ViewGroup) {
        parent = viewGroup
    }

    override fun enable(showController: Boolean) {
        val view = controllerView ?: return
        // Added only when it has no parent, so repeated enable calls add it once; with no parent
        // set yet it is not added, but the listener is still told.
        if (view.parent == null) {
            parent?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
        if (showController) view.show(true)
        uiListener?.onAdsControllerDisplayed()
    }

    override fun disable() {
        // Removed from whatever parent holds it, even if that is not the stored parent.
        controllerView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    override fun release() {
        // After release the manager stays inert until init runs again.
        disable()
        controllerView = null
        parent = null
        uiListener = null
    }

    /** Starts the countdown from the estimated duration; only a preroll shows the controls. */
    override fun onFirstImpression(adsType: AdsType, currentVideo: FtvVideo, estimatedAdsDuration: Int?) {
        enable()
        // With no estimate, the countdown keeps its previous value.
        estimatedAdsDuration?.let { onCountdownUpdated(it) }
        controllerView?.onMediaPlayingStarted(currentVideo)
        controllerView?.onAdsPlayingStarted(adsType)
    }

    override fun onMediaPlaying() {
        controllerView?.onMediaPlaying()
    }

    override fun onMediaPaused(cause: PauseCause?) {
        controllerView?.onMediaPaused()
    }

    /**
     * The view is reset to stopped, zero seconds and no click-through before it leaves the parent,
     * so the next ad starts from a clean state.
     */
    override fun onMediaStop() {
        controllerView?.onMediaStopped()
        controllerView?.updateRemainingDuration(0)
        displayClickThrough(false)
        disable()
    }

    override fun onBufferingStart() {
        controllerView?.onLoaderDisplayed(true)
    }

    override fun onBufferingEnd() {
        controllerView?.onLoaderDisplayed(false)
    }

    override fun onDisplayModeChanged(displayMode: DisplayMode) {
        controllerView?.onDisplayModeChanged(displayMode)
        // Sizes are recomputed because switching between fullscreen and inline changes the space
        // the controls have.
        controllerView?.updateDimensions()
    }

    override fun onCountdownUpdated(seconds: Int) {
        controllerView?.updateRemainingDuration(seconds)
    }

    override fun setUiListener(uiListener: UiManager.Listener?) {
        this.uiListener = uiListener
    }

    override fun displayClickThrough(displayed: Boolean) {
        controllerView?.displayClickThrough(displayed)
    }
}
