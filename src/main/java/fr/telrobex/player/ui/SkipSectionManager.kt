/*
 * Shows and hides one SkipSectionView per skip section according to playback position, device
 * form, orientation and display mode, and asks the listener to seek when a view is tapped.
 * onPositionUpdated replaces a single java.util.Timer and schedules at most one task, which posts
 * back to the view's thread and calls showOrHide with the position advanced by the scheduled
 * delay. showOrHide tracks each view's first impression through flags stored on the view itself.
 * Animations use initialYPosition, set by onTextViewDimensionsUpdated, and animationYOffset, read
 * lazily from resources.
 */
package fr.telrobex.player.ui

import android.view.View
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.views.SkipSectionType
import fr.telrobex.player.ui.views.SkipSectionView
import fr.telrobex.player.utils.AnimUtils
import fr.telrobex.player.utils.SkipSectionUtils
import fr.telrobex.player.webservice.model.gateway.SkipSection
import java.util.Timer
import java.util.TimerTask

/**
 * Manager in charge of furthering the display of skip section.
 * It will use timers to dismiss the [SkipSectionView] once the second threshold has been reached,
 * will take care of triggering adequate animations when calling [showOrHide],
 * and will keep the knowledge of whether first impression has been completed or not.
 */
class SkipSectionManager(val skipSectionViews: List<SkipSectionView>, private val listener: Listener) {

    /**
     * onShow is reported whenever a view is shown while hidden or away from its reference Y;
     * seekTo receives the target position truncated to Int plus the tapped view's type.
     */
    interface Listener {
        fun onShow(type: SkipSectionType)
        fun seekTo(position: Int, type: SkipSectionType)
    }

    /**
     * Every view starts GONE and gets its click listener here, so nothing appears until showOrHide
     * decides to show it.
     */
    init {
        skipSectionViews.forEach {
            it.visibility = View.GONE
            initClickListener(it)
        }
    }

    /**
     * A new Timer is created on each position update; cancelling the old one discards any task it
     * still had pending.
     */
    private var skipSectionTimer: Timer? = null

    /**
     * Stays null until onTextViewDimensionsUpdated runs; while null, the Y comparison in show is
     * always unequal, so onShow fires on every show call.
     */
    private var initialYPosition: Float? = null

    /**
     * We pre-calculate the value to avoid calculating it from the [skipSectionViews] list for every activation.
     */
    private val animationYOffset: Float by lazy {
        // Read on first access from show or hide; first() throws NoSuchElementException when the
        // list is empty.
        skipSectionViews.first().resources
            .getDimensionPixelSize(R.dimen.ftv_player_skip_intro_animation_yoffset)
            .toFloat()
    }

    fun showOrHide(
        position: Float,
        isTablet: Boolean,
        displayMode: DisplayMode,
        isLandscape: Boolean,
        controllerShown: Boolean = false,
        displayOrConfigChanged: Boolean = false
    ) {
        skipSectionViews.forEach { skipSectionView ->
            skipSectionView.skipSection?.timecode ?: return@forEach

            // Unavailable sections are hidden at once, without an animation.
            if (skipSectionNotAvailable(skipSectionView.skipSection!!, isTablet, displayMode, isLandscape)) {
                skipSectionView.visibility = View.GONE
            } else {
                when {
                    SkipSectionUtils.canShowSkipSection(position, skipSectionView.skipSection!!) -> {
                        when {
                            // After the first impression the view falls through to the
                            // controllerShown check below and follows controller visibility.
                            skipSectionView.firstImpressionCompleted -> {/* Nothing to do */}
                            skipSectionView.firstImpressionInProgress -> {
                                // Should not be triggered multiple times - just skip displaying while ongoing
                                return@forEach
                            }
                            // Starts the first impression, animated unless the display or
                            // configuration just changed; alreadyShown is set only when the
                            // animation completes, so a non-animated show leaves it false.
                            !skipSectionView.alreadyShown -> {
                                show(skipSectionView, !displayOrConfigChanged)

                                // This callback is not cancelled by hide, so both flags are
                                // updated once the delay from getDelayImpressionCompleted elapses,
                                // whatever happened to the view meanwhile.
                                skipSectionView.postDelayed({
                                    skipSectionView.firstImpressionCompleted = true
                                    skipSectionView.firstImpressionInProgress = false
                                }, SkipSectionUtils.getDelayImpressionCompleted(skipSectionView.skipSection, position)
                                )

                                // Until the callback or hide clears this flag, later calls take
                                // the early return in the in-progress branch above.
                                skipSectionView.firstImpressionInProgress = true
                                return@forEach
                            }
                        }
                        if (controllerShown) {
                            show(skipSectionView, !displayOrConfigChanged)
                            return@forEach
                        }
                        hide(skipSectionView)
                    }
                    else -> {
                        hide(skipSectionView)
                    }
                }
            }
        }
    }

    /**
     * Phones show sections only in landscape fullscreen; tablets show them in landscape in any
     * mode, or in portrait fullscreen. Example: tablet, portrait, embedded mode returns true;
     * tablet, landscape, embedded returns false.
     */
    private fun skipSectionNotAvailable(
        skipSection: SkipSection,
        isTablet: Boolean,
        displayMode: DisplayMode,
        isLandscape: Boolean
    ): Boolean {
        // && binds tighter than ||, so each device case is evaluated as one group.
        return skipSection.areFieldsNull() ||
                !isTablet && !(isLandscape && DisplayMode.Fullscreen == displayMode) ||
                isTablet && !isLandscape && !(DisplayMode.Fullscreen == displayMode)
    }

    /**
     * [scheduleSkipSectionViewsVisibility] will use timers to dismiss the [SkipSectionView] once
     * the second threshold has been reached.
     *
     * @seealso [SkipSectionUtils.getDelayBeforeDisplay] for more about the logic behind the scheduling.
     */
    fun onPositionUpdated(
        parentView: View,
        position: Int,
        isTablet: Boolean,
        displayMode: DisplayMode,
        isLandscape: Boolean,
        controllerShown: Boolean = false,
        displayOrConfigChanged: Boolean = false
    ) {
        // Replacing the timer first ensures only the check scheduled from the latest position can
        // run.
        reinitSkipSectionTimer()
        scheduleSkipSectionViewsVisibility(
            parentView,
            position,
            isTablet,
            displayMode,
            isLandscape,
            controllerShown,
            displayOrConfigChanged
        )
    }

    private fun reinitSkipSectionTimer() {
        skipSectionTimer?.cancel()
        skipSectionTimer = Timer()
    }

    private fun scheduleSkipSectionViewsVisibility(
        view: View,
        position: Int,
        isTablet: Boolean,
        displayMode: DisplayMode,
        isLandscape: Boolean,
        controllerShown: Boolean,
        displayOrConfigChanged: Boolean
    ) {
        // Views are scanned in list order, and the plain return exits the whole method, so only
        // the first view with a display delay, or failing that a dismiss delay, gets a task; views
        // with neither are skipped.
        skipSectionViews.forEach { skipSectionView ->
            val timecode = skipSectionView.skipSection?.timecode ?: return@forEach
            val delayBeforeDisplay = SkipSectionUtils.getDelayBeforeDisplay(position, timecode)

            if (delayBeforeDisplay == null) {
                // With no display delay pending, the dismiss delay is used instead so showOrHide
                // re-evaluates at the moment the view should disappear.
                val delayBeforeDismiss = SkipSectionUtils.getDelayBeforeDismiss(position, skipSectionView.skipSection!!)
                if (delayBeforeDismiss != null) {
                    scheduleSkipSectionDisplay(
                        delayBeforeDismiss.toFloat(),
                        view,
                        position,
                        isTablet,
                        displayMode,
                        isLandscape,
                        controllerShown,
                        displayOrConfigChanged
                    )
                    return
                }
                return@forEach
            }

            scheduleSkipSectionDisplay(
                delayBeforeDisplay.toFloat(),
                view,
                position,
                isTablet,
                displayMode,
                isLandscape,
                controllerShown,
                displayOrConfigChanged
            )
            return
        }
    }

    private fun scheduleSkipSectionDisplay(
        delayBeforeDisplay: Float,
        view: View,
        position: Int,
        isTablet: Boolean,
        displayMode: DisplayMode,
        isLandscape: Boolean,
        controllerShown: Boolean,
        displayOrConfigChanged: Boolean
    ) {
        // The timer thread only posts; showOrHide runs on the view's thread because it changes
        // views. Delays are in seconds: position 100 with delay 5.5 runs after 5500 ms and
        // evaluates showOrHide at 105.5.
        skipSectionTimer?.schedule(object : TimerTask() {
            override fun run() {
                view.post {
                    showOrHide(position + delayBeforeDisplay, isTablet, displayMode, isLandscape, controllerShown, displayOrConfigChanged)
                }
            }
        }, (delayBeforeDisplay * 1000).toLong())
     }

    /**
     * Only views past their first impression hide together with the controller, using its
     * duration; views still in their first impression stay visible.
     */
    internal fun onControllerHide(duration: Long) {
        skipSectionViews.forEach {
            if (it.firstImpressionCompleted) {
                hide(it, duration)
            }
        }
    }

    /**
     * A tap does nothing when no target seek position can be derived; type must be non-null here.
     */
    private fun initClickListener(view: SkipSectionView) {
        view.setOnClickListener {
            val seekPosition = SkipSectionUtils.getTargetSeekPosition(view.skipSection)

            if (seekPosition != null) {
                listener.seekTo(seekPosition.toInt(), view.type!!)
            }
        }
    }

    /**
     * onShow is skipped when the view is already visible at its reference Y, so re-showing a
     * placed view does not report it again. The non-animated path just forces the view visible and
     * opaque.
     */
    private fun show(view: SkipSectionView, shouldAnimate: Boolean = true) {
        if (view.visibility != View.VISIBLE || view.y != initialYPosition) {
            listener.onShow(view.type!!)
        }

        if (shouldAnimate) {
            AnimUtils.cancelAndFadeInWithYTranslation(view, 200L, animationYOffset, initialYPosition) {
                view.alreadyShown = true
            }
        } else {
            view.visibility = View.VISIBLE
            view.alpha = 1f
        }
    }

    /**
     * Clearing the in-progress flag lets a later showOrHide start a new first impression when
     * alreadyShown is still false.
     */
    private fun hide(view: SkipSectionView, duration: Long = 200) {
        AnimUtils.cancelAndFadeOutWithYTranslation(view, duration, animationYOffset, initialYPosition)
        view.firstImpressionInProgress = false
    }

    /**
     * [onTextViewDimensionsUpdated] should be triggered whenever the dimensions of the text change.
     * [initialYPosition] is used as reference for our Y translation animations.
     */
    internal fun onTextViewDimensionsUpdated() {
        // The last view's Y becomes the shared reference for every view's animations; it is null
        // when the list is empty.
        initialYPosition = skipSectionViews.lastOrNull()?.let {
            it.y
        }
    }
}
