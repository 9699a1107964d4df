/*
 * Drives the TV player's skip buttons for a list of TvSkipViews entries, each holding a skip
 * section, an in-controls view and an outside view. onPositionUpdated rebuilds a Timer, schedules
 * a re-check for when a section is next due to appear or be dismissed, and calls showOrHide.
 * showOrHide moves each entry through SHOWING, VISIBLE, HIDING and GONE with fade animations.
 * onControlsHidden and onControlsShown switch between the two views, because getCurrentView
 * returns view while controls are visible and outsideView otherwise. Clicks turn the section into
 * a seek target reported through Listener, and release stops the timer and clears every entry.
 */
package fr.telrobex.player.tv.controls

import android.view.View
import fr.telrobex.player.ui.R as UiResources
import fr.telrobex.player.ui.views.SkipSectionType
import fr.telrobex.player.utils.AnimUtils
import fr.telrobex.player.utils.SkipSectionUtils
import fr.telrobex.player.webservice.model.gateway.SkipSection
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * launch in showOrHide runs in coroutineContext, so its dispatcher decides which thread applies
 * the delayed state changes.
 */
internal class TvSkipSectionManager(
    private val skipViewsList: List<TvSkipViews>,
    private var listener: Listener? = null,
    override val coroutineContext: CoroutineContext
) : CoroutineScope {

    interface Listener {
        fun initOutsideViewsPosition(skipViewsList: List<TvSkipViews>)
        fun onShow(type: SkipSectionType)
        fun onClick(seekPosition: Int, type: SkipSectionType)
    }

    private var timer: Timer? = null
    /**
     * Milliseconds after a click during which a finished fade-in still takes focus while controls
     * are visible.
     */
    private val TIME_FOCUS_AFTER_CLICK = 1000
    private var lastClickTime = 0L
    /**
     * Decides which view getCurrentView returns; set by onPositionUpdated and the two controls
     * callbacks.
     */
    private var controlsVisible = true
    /**
     * The animation offset is read from the first entry's view resources, and is 0 when the list
     * is empty or that view is null.
     */
    private val animationYOffset = skipViewsList.firstOrNull()?.view?.resources?.getDimensionPixelSize(
        UiResources.dimen.ftv_player_skip_intro_animation_yoffset
    )?.toFloat() ?: 0f

    /**
     * Every view starts hidden, and both views of an entry share one click handler, so a click
     * acts the same inside or outside the controls.
     */
    init {
        skipViewsList.forEach { skipViews ->
            skipViews.view?.visibility = View.GONE
            skipViews.outsideView?.visibility = View.GONE
            skipViews.view?.setOnClickListener { onSkipViewClick(skipViews) }
            skipViews.outsideView?.setOnClickListener { onSkipViewClick(skipViews) }
        }
    }

    /**
     * With controls hidden this is false once the first impression is done, so the outside view
     * appears only for the first impression.
     */
    private fun canShowSkipSection(
        firstImpressionCompleted: Boolean,
        position: Float,
        skipSection: SkipSection
    ): Boolean {
        return SkipSectionUtils.canShowSkipSection(position, skipSection)
                && (controlsVisible || !firstImpressionCompleted)
    }

    private fun hide(
        skipViews: TvSkipViews,
        withAnimation: Boolean,
        onAnimationCancelOrEnd: (() -> Unit)? = null
    ) {
        if (withAnimation) {
            // With controls hidden the outside view slides back to its recorded
            // initialOutsideViewY; with controls visible it ends at 0.
            val endY = if (controlsVisible) 0f else skipViews.initialOutsideViewY.toFloat()
            val view = skipViews.getCurrentView(controlsVisible)
            view?.let {
                AnimUtils.cancelAndFadeOutWithYTranslation(
                    it,
                    200L,
                    animationYOffset,
                    endY
                ) { onAnimationCancelOrEnd?.invoke() }
            }
        } else {
            skipViews.view?.visibility = View.GONE
            skipViews.outsideView?.visibility = View.GONE
            skipViews.state = TvSkipViews.State.GONE
        }
    }

    private fun onSkipViewClick(skipViews: TvSkipViews) {
        // A null seek target reports no click; type must already be set, or the !! on it throws.
        val seekPosition = SkipSectionUtils.getTargetSeekPosition(skipViews.data)
        seekPosition?.toInt()?.let {
            // Read by show, which restores focus only if a fade-in ends within
            // TIME_FOCUS_AFTER_CLICK of this moment.
            lastClickTime = System.currentTimeMillis()
            listener?.onClick(it, skipViews.type!!)
        }
    }

    /**
     * Cancelling drops every task queued by earlier updates, so only checks for the latest
     * position remain; a cancelled Timer cannot schedule again, hence a new one.
     */
    private fun reinitTimer() {
        timer?.cancel()
        timer = Timer()
    }

    private fun scheduleSkipSectionDisplay(
        delayBeforeDisplay: Float,
        parentView: View,
        position: Int
    ) {
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The timer runs on a background thread; update the views on the UI thread
                parentView.post {
                    // Checks the predicted position, not the player's real one: position 30 with
                    // delay 12.5 runs after 12500 ms and checks 42.5.
                    showOrHide(position + delayBeforeDisplay)
                }
            }
        }, (delayBeforeDisplay * 1000).toLong())
    }

    private fun show(skipSection: TvSkipViews, withAnimation: Boolean = true) {
        val view = skipSection.getCurrentView(controlsVisible) ?: return

        // onShow fires only when the entry returns from HIDING or GONE, not when it is already
        // visible or showing.
        if (skipSection.isHiding || skipSection.isGone) {
            listener?.onShow(skipSection.type!!)
        }

        // A negative initialOutsideViewY means the outside position is not recorded yet, so the
        // listener sets it up first.
        if (!controlsVisible && skipSection.initialOutsideViewY < 0) {
            listener?.initOutsideViewsPosition(skipViewsList)
        }

        if (withAnimation) {
            AnimUtils.cancelAndFadeInWithYTranslation(
                view,
                200L,
                animationYOffset,
                0f
            ) {
                // With controls hidden the outside view always takes focus; with controls visible
                // it does so only right after a click.
                if (!controlsVisible) {
                    view.requestFocus()
                } else if (System.currentTimeMillis() - lastClickTime < TIME_FOCUS_AFTER_CLICK) {
                    view.requestFocus()
                }
            }
        } else {
            view.visibility = View.VISIBLE
            view.alpha = 1f

            if (!controlsVisible) {
                view.requestFocus()
            }
        }
    }

    private fun tvScheduleSkipSectionViewsVisibility(parentView: View, position: Int) {
        skipViewsList.forEach { skipSectionViews ->
            skipSectionViews.data?.timecode?.let { timecode ->
                val delayBeforeDisplay = SkipSectionUtils.getDelayBeforeDisplay(position, timecode)
                if (delayBeforeDisplay != null) {
                    scheduleSkipSectionDisplay(
                        delayBeforeDisplay = delayBeforeDisplay,
                        parentView = parentView,
                        position = position
                    )
                    // This return leaves the whole method, so at most one entry gets a task per
                    // update; the next update schedules again.
                    return
                }
                val delayBeforeDismiss =
                    SkipSectionUtils.getDelayBeforeDismiss(position, skipSectionViews.data!!)
                if (delayBeforeDismiss != null) {
                    scheduleSkipSectionDisplay(
                        delayBeforeDisplay = delayBeforeDismiss,
                        parentView = parentView,
                        position = position
                    )
                    return
                }
            }
        }
    }

    /**
     * Visible entries lose their in-controls view; those still on their first impression move to
     * the outside view without animation.
     */
    fun onControlsHidden() {
        if (!controlsVisible) return
        controlsVisible = false
        skipViewsList.forEach { skipViews ->
            if (skipViews.isVisibleOrShowing) {
                skipViews.view?.visibility = View.GONE
                if (!skipViews.firstImpressionCompleted) {
                    show(skipViews, false)
                }
            }
        }
    }

    /**
     * A null position limits this to entries already visible; an entry with null data reaching the
     * range check throws on data!!.
     */
    fun onControlsShown(position: Int?) {
        if (controlsVisible) return
        controlsVisible = true
        skipViewsList.forEach { skipViews ->
            if (skipViews.isVisibleOrShowing || (skipViews.firstImpressionCompleted && position != null && SkipSectionUtils.canShowSkipSection(
                    position.toFloat(),
                    skipViews.data!!
                ))
            ) {
                skipViews.outsideView?.visibility = View.GONE
                show(skipViews, false)
                skipViews.state = TvSkipViews.State.VISIBLE
            }
        }
    }

    /**
     * controlsVisible is set first so view choice matches, and the timer is reset before new
     * scheduling and the immediate check.
     */
    fun onPositionUpdated(parentView: View, position: Int, controlsVisible: Boolean) {
        this.controlsVisible = controlsVisible
        reinitTimer()
        tvScheduleSkipSectionViewsVisibility(parentView, position)
        showOrHide(position.toFloat())
    }

    /**
     * Clearing the listener means later clicks and shows report nothing.
     */
    fun release() {
        timer?.cancel()
        timer = null
        listener = null
        skipViewsList.forEach { it.release() }
    }

    fun showOrHide(position: Float) {
        skipViewsList.forEach { skipViews ->
            if (skipViews.data != null && skipViews.data?.timecode != null && skipViews.data!!.areFieldsNull()) {
                hide(skipViews, false)
                return@forEach
            }
            val data = skipViews.data ?: return@forEach
            when {
                data.timecode == null -> return@forEach
                canShowSkipSection(
                    skipViews.firstImpressionCompleted,
                    position,
                    skipViews.data!!
                ) -> {
                    if (!skipViews.isVisibleOrShowing) {
                        show(skipViews)
                        // After getDelayImpressionCompleted elapses, the entry becomes VISIBLE and
                        // its first impression counts as done.
                        launch {
                            delay(
                                SkipSectionUtils.getDelayImpressionCompleted(
                                    skipViews.data, position
                                )
                            )
                            skipViews.state = TvSkipViews.State.VISIBLE
                            skipViews.firstImpressionCompleted = true
                        }
                        // Set right after launch, before the delay ends, so later calls see
                        // SHOWING and do not start another fade-in.
                        skipViews.state = TvSkipViews.State.SHOWING
                    }
                }
                // The HIDING guard keeps one fade-out from restarting; GONE is set when the
                // animation ends or is cancelled.
                skipViews.isVisibleOrShowing && !skipViews.isHiding -> {
                    hide(skipViews, true, onAnimationCancelOrEnd = {
                        skipViews.state = TvSkipViews.State.GONE
                    })
                    skipViews.state = TvSkipViews.State.HIDING
                }
            }
        }
    }

    /**
     * Returns false when no entry is visible or showing, leaving focus to the caller.
     */
    fun updateFocus(): Boolean {
        skipViewsList.forEach { skipViews ->
            if (skipViews.isVisibleOrShowing) {
                skipViews.outsideView?.requestFocus()
                return true
            }
        }
        return false
    }
}
