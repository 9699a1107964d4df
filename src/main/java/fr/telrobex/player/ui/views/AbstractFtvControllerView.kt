/*
 * Base class for the controller overlays. init inflates the subclass's layout into this view and
 * wires the buttons to the subclass's abstract click handlers. setPlaying, called from the media
 * callbacks, keeps the play/pause icon matching what a click will do and restarts the auto-hide
 * timer. The timer posts hideRunnable only while playing and touch exploration is off, so paused
 * or stopped controls stay up. show fades views in, hide fades them out and marks them GONE, and
 * the hidding flag lets toggle bring back controls that are still fading out.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.display.DisplayMode

/**
 * Base of the player's controller overlays (the main controller and the ads one): inflates the
 * subclass's layout, binds the play/pause, fullscreen and back arrow buttons to the playing state
 * and display mode, and shows or hides the animated views, with a fade or at once.
 */
abstract class AbstractFtvControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set in init; subclasses must not read it before init has run.
     */
    protected lateinit var eventsManager: EventsManager
    private var routeButton: View? = null
    private var metadataListener: LiveMetadataListener? = null
    /**
     * Written only by setPlaying; the click action, the button icon and the auto-hide timer all
     * read it.
     */
    private var playing = false
    /**
     * Posted by delayHide; delayHide and hide both remove it first, so at most one hide is ever
     * pending.
     */
    private val hideRunnable = Runnable { hide(HIDE_DURATION) }

    /** The video being played, set when it starts. */
    protected var currentFtvVideo: FtvVideo? = null

    /** Whether the loader is over the controls. */
    protected var loaderVisibility = false

    /**
     * Read-only view of the listener stored by setLiveMetadataListener.
     */
    protected val liveMetadataListener: LiveMetadataListener? get() = metadataListener

    /**
     * Looked up each time it is read; a null result counts as touch exploration being off.
     */
    protected val accessibilityManager: AccessibilityManager?
        get() = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    /** True while the hide animation runs. */
    protected var hidding = false
    /**
     * Set only through onDisplayModeChanged; it stays null until the first mode is received.
     */
    var displayMode: DisplayMode? = null
        protected set

    /** Side space of the controls, from the controller's side padding. */
    protected val horizontalSpaceWidth: Int get() = getDimen(R.dimen.ftv_player_controller_padding_side)

    /** Top space of the controls, from the controller's top padding. */
    protected val verticalSpaceHeight: Int get() = getDimen(R.dimen.ftv_player_controller_padding_top)

    /** The cast button the integrator supplies, added by the subclass at init. */
    protected val mediaRouteButton: View? get() = routeButton

    protected open val pauseButtonContentDescription: String
        get() = context.getString(R.string.ftv_player_desc_pause)

    protected open val playButtonContentDescription: String
        get() = context.getString(R.string.ftv_player_desc_play_autostart_false)

    protected open val stopButtonContentDescription: String
        get() = context.getString(R.string.ftv_player_desc_stop)

    /**
     * The layout inflated by init; it must contain every view the find methods return.
     */
    abstract fun getLayoutId(): Int

    /** The views faded in by show and out by hide. */
    abstract fun getViewsToAnimate(): Array<out View>

    abstract fun findPlayPauseView(): ImageButton

    abstract fun findFullscreenView(): ImageButton

    abstract fun findAccessibilityToggleView(): View

    abstract fun findBackArrowView(): View

    /**
     * toggle uses this to choose between hiding and showing.
     */
    abstract fun isVisible(): Boolean

    abstract fun updateDimensions()

    protected abstract fun onPlayClick()

    protected abstract fun onPauseClick()

    protected abstract fun onStopClick()

    protected abstract fun onBackArrowClicked()

    /**
     * A subclass that returns false turns the pause action into a stop action, both in clicks and
     * in the icon.
     */
    open fun canPauseVideo(): Boolean = true

    open fun canShowBackwardButton(): Boolean = false

    /**
     * Only stored here; the subclass adds the button to its layout.
     */
    fun setMediaRouteButton(button: View?) {
        routeButton = button
    }

    fun setLiveMetadataListener(listener: LiveMetadataListener?) {
        metadataListener = listener
    }

    /**
     * Inflates the layout and wires the buttons; the toggle view (the whole surface for
     * accessibility) shows or hides the controls.
     */
    open fun init(eventsManager: EventsManager) {
        this.eventsManager = eventsManager
        // The layout is attached to this view, so the find methods can be called right after, and
        // the listeners below depend on that.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        findPlayPauseView().setOnClickListener { onPlayPauseClicked() }
        findFullscreenView().setOnClickListener { onFullscreenClicked() }
        findBackArrowView().setOnClickListener { onBackArrowClicked() }
        // A tap on the toggle surface shows or hides the controls through toggle.
        findAccessibilityToggleView().setOnClickListener { toggle() }
        // Starts with the play icon; since nothing is playing, no auto-hide is posted.
        setPlaying(false, false)
    }

    /** The margins follow the controller's size (rotation, fullscreen), once laid out. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so that updateDimensions runs after the current layout pass instead of changing
        // layout from inside it.
        post { updateDimensions() }
    }

    fun isPlaying(): Boolean = playing

    /** Play when paused; pause when playing, or stop when the video can't be paused. */
    fun playPause() {
        onPlayPauseClicked()
    }

    private fun onPlayPauseClicked() {
        // The order matters: not playing means play; playing and pausable means pause; playing but
        // not pausable means stop.
        when {
            !playing -> onPlayClick()
            canPauseVideo() -> onPauseClick()
            else -> onStopClick()
        }
    }

    /**
     * Binds the playing state to the play/pause button: the icon and the description show the
     * action a click does. With shouldShow the controls are shown too.
     */
    fun setPlaying(playing: Boolean, shouldShow: Boolean) {
        // Stored first, because delayHide below reads it to decide whether to post the hide.
        this.playing = playing
        val button = findPlayPauseView()
        // Same three-way order as onPlayPauseClicked, so the icon always shows the action a click
        // runs.
        when {
            !playing -> {
                button.setImageResource(R.drawable.ftv_player_ic_play_small)
                button.contentDescription = playButtonContentDescription
            }
            canPauseVideo() -> {
                button.setImageResource(R.drawable.ftv_player_ic_pause_small)
                button.contentDescription = pauseButtonContentDescription
            }
            else -> {
                button.setImageResource(R.drawable.ftv_player_ic_stop_small)
                button.contentDescription = stopButtonContentDescription
            }
        }
        // show also calls delayHide, so both branches restart the timer; a paused video posts no
        // hide, so its controls stay up.
        if (shouldShow) show(true) else delayHide()
    }

    open fun onMediaPlayingStarted(video: FtvVideo) {
        currentFtvVideo = video
        // Playing without showing; this only restarts the auto-hide timer.
        setPlaying(true, false)
    }

    open fun onMediaPlaying() {
        setPlaying(true, false)
    }

    open fun onMediaPaused() {
        // Pausing shows the controls, and they stay up because nothing is playing.
        setPlaying(false, true)
    }

    open fun onMediaStopped() {
        // Stopping removes any pending hide and posts none, so the controls stay as they are.
        setPlaying(false, false)
    }

    open fun onLoaderDisplayed(isLoaderVisible: Boolean) {
        loaderVisibility = isLoaderVisible
        // INVISIBLE keeps the button's space, so the layout does not shift while the loader is
        // shown.
        findPlayPauseView().visibility = if (isLoaderVisible) View.INVISIBLE else View.VISIBLE
    }

    open fun onDisplayModeChanged(displayMode: DisplayMode?) {
        this.displayMode = displayMode
        // A null mode counts as inline.
        val fullscreen = displayMode == DisplayMode.Fullscreen
        findFullscreenView().apply {
            setImageResource(if (fullscreen) R.drawable.ftv_player_ic_fullscreen_out_ripple else R.drawable.ftv_player_ic_fullscreen_in_ripple)
            contentDescription = context.getString(if (fullscreen) R.string.ftv_player_desc_deactivate_fullscreen else R.string.ftv_player_desc_fullscreen)
        }
    }

    /** The subclass tells its listener; the display mode changes when the player answers. */
    open fun onFullscreenClicked() = Unit

    /** Shows the animated views, faded in when shouldAnimate, else at once. */
    open fun show(shouldAnimate: Boolean) {
        // Cleared first, so toggle treats controls shown during a fade-out as visible.
        hidding = false
        // Each view's running animation is cancelled before showing it, and a cancelled fade-out
        // does not run its end action, so it will not set the view GONE afterwards.
        getViewsToAnimate().forEach { view ->
            view.animate().cancel()
            if (shouldAnimate) animateView(view) else {
                view.alpha = 1f
                view.visibility = View.VISIBLE
            }
        }
        // Showing restarts the auto-hide timer; while playing, the controls hide AUTO_HIDE_DELAY
        // ms later.
        delayHide()
    }

    /**
     * Restarts the auto-hide timer: while playing, the controls hide after AUTO_HIDE_DELAY unless
     * touch exploration is on (they then stay until toggled).
     */
    protected fun delayHide() {
        // Removed before any new post, so several calls leave just one pending hide.
        removeCallbacks(hideRunnable)
        if (playing && accessibilityManager?.isTouchExplorationEnabled != true) {
            postDelayed(hideRunnable, AUTO_HIDE_DELAY)
        }
    }

    /** Fades the animated views out over delayMs (at once for 0). */
    open fun hide(delayMs: Long) {
        removeCallbacks(hideRunnable)
        val views = getViewsToAnimate()
        // An empty list returns before hidding is set, so the flag never waits for an end action
        // that will not come.
        if (views.isEmpty()) return
        hidding = true
        // All views fade for the same time, so only the last one carries the callback that clears
        // hidding.
        views.forEachIndexed { index, view ->
            hideView(view, delayMs, if (index == views.lastIndex) ({ onHideViewFinished() }) else null)
        }
    }

    open fun toggle() {
        // During a fade-out hidding is true, so a tap shows the controls again instead of hiding
        // them a second time.
        if (isVisible() && !hidding) hide(HIDE_DURATION) else show(true)
    }

    protected open fun onHideViewFinished() {
        hidding = false
    }

    /** Gives the accessibility focus to the play/pause button. */
    fun manageAutoFocus() {
        findPlayPauseView().sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /** Fades a view in. */
    protected fun animateView(view: View?) {
        view ?: return
        // Alpha is reset only for a view that was not visible; a view caught mid fade-out goes
        // back up from its current alpha.
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        // withEndAction(null) means no end action runs when this fade-in ends.
        view.animate().alpha(1f).setDuration(SHOW_DURATION).withEndAction(null).start()
    }

    /** Fades a view out over duration (at once for 0), then makes it GONE. */
    protected fun hideView(view: View?, duration: Long = HIDE_DURATION, end: (() -> Unit)? = null) {
        view ?: return
        view.animate().cancel()
        // A zero or negative duration hides at once and calls end synchronously; alpha is left as
        // it is.
        if (duration <= 0L) {
            view.visibility = View.GONE
            end?.invoke()
            return
        }
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.GONE
            // Alpha goes back to 1 once the view is GONE, so a later show without animation does
            // not bring back a transparent view.
            view.alpha = 1f
            end?.invoke()
        }.start()
    }

    companion object {
        /**
         * Durations and the delay are in milliseconds: a 200 ms fade-in, a 300 ms fade-out and a 4
         * s wait before auto-hide.
         */
        const val SHOW_DURATION = 200L
        const val HIDE_DURATION = 300L
        const val AUTO_HIDE_DELAY = 4000L
    }
}
