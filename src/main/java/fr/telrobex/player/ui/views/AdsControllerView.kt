package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.util.DeviceUtil

/**
 * Displays and control the ads player
 */
open class AdsControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractFtvControllerView(context, attrs, defStyleAttr) {

    // We track the presence of a back arrow to know if the counter view should
    // be displaced
    private var backArrowEnabled = false
    /**
     * Starts true so viewsToAnimate includes the fullscreen button until
     * updateFullscreenButton(false) is called.
     */
    private var fullscreenButtonAdded = true

    private val allScreenGradient by lazy { findViewById<View>(R.id.ftv_ads_gradient) }
    private val moreInfoView by lazy { findViewById<View>(R.id.ftv_ads_more_info) }
    private val topGradient by lazy { findViewById<View>(R.id.ftv_ads_top_gradient) }
    private val playButton by lazy { findViewById<ImageButton>(R.id.ftv_ads_play_button) }
    private val fullscreenView by lazy { findViewById<ImageButton>(R.id.ftv_ads_fullscreen) }
    private val toggleView by lazy { findViewById<View>(R.id.accessibility_toggle_view) }
    private val backArrowView: View by lazy { findViewById<View>(R.id.ftv_ads_back_arrow) }
    protected val counterView: TextView by lazy { findViewById<TextView>(R.id.ftv_ads_counter) }
    internal var listener: Listener? = null

    override fun getLayoutId(): Int = R.layout.ftv_ads_controller_view

    /**
     * The fullscreen button is left out once updateFullscreenButton(false) has made it GONE, so
     * the show/hide animations never touch it.
     */
    override fun getViewsToAnimate(): Array<out View> =
        if (fullscreenButtonAdded) arrayOf(allScreenGradient, fullscreenView, playButton) else arrayOf(allScreenGradient, playButton)

    override val pauseButtonContentDescription: String
        get() = context.getString(R.string.ftv_player_desc_ads_pause)

    override val playButtonContentDescription: String
        get() = context.getString(R.string.ftv_player_desc_ads_play)

    override fun findPlayPauseView(): ImageButton = playButton

    override fun findFullscreenView(): ImageButton = fullscreenView

    override fun findAccessibilityToggleView(): View = toggleView

    override fun findBackArrowView(): View = backArrowView

    /**
     * Only the play button's visibility counts, whatever state the other animated views are in.
     */
    override fun isVisible(): Boolean = playButton.visibility == View.VISIBLE

    interface Listener {

        /**
         * Triggers when one of the controller button is clicked
         */
        fun onItemClick(button: FtvPlayerControllerButton)

    }

    /**
     * Adds the media route button, if any, anchored at the start of the more info view
     */
    private fun addMediaRouteButtonProvider() {
        // mediaRouteButton may be null, in which case nothing is added.
        mediaRouteButton?.let {
            // If there is a button, add the view and adapt the UX
            val constraintSet = ConstraintSet()
            // ConstraintSet keys constraints by view id, so the button needs an id before it is
            // added and the set is cloned.
            it.setId(View.generateViewId())
            addView(mediaRouteButton)
            // Set the contraints
            constraintSet.clone(this)
            constraintSet.connect(it.getId(), ConstraintSet.END, R.id.ftv_ads_more_info, ConstraintSet.START)
            constraintSet.connect(it.getId(), ConstraintSet.TOP, R.id.ftv_ads_more_info, ConstraintSet.TOP)
            constraintSet.applyTo(this)
        }
    }

    override fun canPauseVideo(): Boolean = true

    override fun show(visible: Boolean){
        super.show(visible)
        hideView(topGradient, 200)
    }

    override fun hide(duration:Long) {
        super.hide(duration)
        animateView(topGradient)
    }

    /**
     * Update the remaining number of seconds in the UI
     *
     * [remainingSeconds] Remaining seconds to play
     */
    fun updateRemainingDuration(remainingSeconds: Int) {
        // The counter only counts down. A value above the one stored in the tag is ignored, so
        // with tag 5 a call with 6 is dropped and a call with 4 is shown. A null tag lets any
        // positive value through.
        if (remainingSeconds > 0 && (counterView.tag as Int? ?: remainingSeconds) >= remainingSeconds) {
            counterView.text = context.resources?.getString(R.string.ftv_player_ads_counter, remainingSeconds)
            counterView.tag = remainingSeconds
            counterView.visibility = VISIBLE
        } else if (remainingSeconds <= 0) {
            // Zero or less clears the tag, so the next ad starts counting from its own first
            // value.
            counterView.text = ""
            counterView.tag = null
            // INVISIBLE keeps the counter's space in the layout.
            counterView.visibility = View.INVISIBLE
        }
    }

    /**
     * Set the remaining dimensions for top and bottom margin
     */
    override fun updateDimensions() {
        val leftMargin = horizontalSpaceWidth
        val rightMargin = horizontalSpaceWidth
        val topMargin = verticalSpaceHeight

        // Set the margin to the counter
        val counterParams = counterView.layoutParams as ConstraintLayout.LayoutParams
        // The counter gets the extra button padding only when there is no back arrow.
        // backArrowEnabled is read only here, so it takes effect at the next updateDimensions
        // call.
        counterParams.leftMargin = if (backArrowEnabled) leftMargin else getDimen(R.dimen.ftv_player_button_padding) + leftMargin
        counterParams.topMargin = getDimen(R.dimen.ftv_player_live_label_margin_top) + topMargin
        counterView.layoutParams = counterParams

        // Adjsut the margin for the button
        val moreInfoLayoutParams = moreInfoView.layoutParams as ConstraintLayout.LayoutParams
        moreInfoLayoutParams.rightMargin = rightMargin
        moreInfoView.layoutParams = moreInfoLayoutParams

        // Update backArrow position
        val backArrowlayoutParams = backArrowView.layoutParams as ConstraintLayout.LayoutParams
        backArrowlayoutParams.leftMargin = horizontalSpaceWidth
        backArrowlayoutParams.topMargin = verticalSpaceHeight
        backArrowView.layoutParams = backArrowlayoutParams

        // Bottom buttons margin
        val bottomButtonLayoutParams = fullscreenView.layoutParams as ConstraintLayout.LayoutParams
        bottomButtonLayoutParams.rightMargin = horizontalSpaceWidth

        // Later code changes this same params object in place. Those bottom margins take effect
        // through the requestLayout at the end.
        fullscreenView.layoutParams = bottomButtonLayoutParams
        val buttonsMargin = getDimen(R.dimen.ftv_player_controller_padding_top)
        //For tablet the visual margin for the bottom view is different from the padding, we
        // need some calculation to align the buttons
        if (DeviceUtil.isTabletDevice(context)) {
            val playPauseParams = playButton.layoutParams as ConstraintLayout.LayoutParams
            playPauseParams.bottomMargin = buttonsMargin
            // The button's own left padding is subtracted so the visible icon lines up with the
            // side padding. For example, 24 minus 8 of padding gives a margin of 16.
            playPauseParams.leftMargin = getDimen(R.dimen.ftv_player_controller_padding_side) - playButton.paddingLeft
            playButton.layoutParams = playPauseParams
            val fullscreenParamsTablet = fullscreenView.layoutParams as ConstraintLayout.LayoutParams
            fullscreenParamsTablet.bottomMargin = buttonsMargin
        } else {
            //For phone the buttons are on the same row so we apply the same margin both for
            // play/pause and fullscreen
            val fullscreenParams = fullscreenView.layoutParams as ConstraintLayout.LayoutParams
            // The bottom padding is subtracted so the visible icon's edge sits at buttonsMargin.
            // The play button's bottom margin is left unchanged on phones.
            fullscreenParams.bottomMargin = buttonsMargin - fullscreenView.paddingBottom
        }
        requestLayout()
    }


    /**
     * Shows or hides the fullscreen button
     */
    fun updateFullscreenButton(displayFullscreenButton: Boolean) {
        this.fullscreenButtonAdded = displayFullscreenButton
        fullscreenView.visibility = if (displayFullscreenButton) VISIBLE else GONE
    }


    override fun onMediaPlayingStarted(video: FtvVideo) {
        // Posted so setPlaying runs on the view's thread, after the current message.
        post {
            setPlaying(true, false)
        }
    }

    override fun onPlayClick() {
        listener?.onItemClick(FtvPlayerControllerButton.PLAY)
    }

    override fun onPauseClick() {
        listener?.onItemClick(FtvPlayerControllerButton.PAUSE)
    }

    override fun onStopClick() {
        listener?.onItemClick(FtvPlayerControllerButton.STOP)
    }

    /**
     * Only a preroll shows the controls. Every other ad type hides them at once, with a zero
     * duration.
     */
    internal fun onAdsPlayingStarted(type: AdsType) {
        if (type == AdsType.PREROLL) {
            show(true)
        } else {
            hide(0)
        }
    }

    override fun init(eventsManager: EventsManager) {
        super.init(eventsManager)
        // The listener is read at click time, so one set after init still receives the click.
        moreInfoView.setOnClickListener { listener?.onItemClick(FtvPlayerControllerButton.CLICK_THROUGH) }
        // init is meant to run once. A second call would add the same media route button again,
        // and Android rejects a view that already has a parent.
        addMediaRouteButtonProvider()
        changeFocusOrderForTouchExploration()
    }

    /**
     * Change focus order so that the play button is visited before the more_info button
     */
    private fun changeFocusOrderForTouchExploration() {
        // setAccessibilityTraversalBefore needs API 22.
        if (DeviceUtil.hasLollipopMr1()) {
            playButton.setAccessibilityTraversalBefore(R.id.ftv_ads_more_info)
        }
    }

    override fun onFullscreenClicked() {
        super.onFullscreenClicked()
        // displayMode is read after super.onFullscreenClicked(). Fullscreen maps to FULLSCREEN_OUT
        // and any other mode to FULLSCREEN_IN.
        listener?.onItemClick(if (displayMode == DisplayMode.Fullscreen) FtvPlayerControllerButton.FULLSCREEN_OUT else FtvPlayerControllerButton.FULLSCREEN_IN)
    }

    override fun onBackArrowClicked() {
        listener?.onItemClick(FtvPlayerControllerButton.BACK_ARROW)
    }

    fun updateBackArrow(visible: Boolean) {
        backArrowEnabled = visible
        backArrowView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Show the clickThrough button
     */
    fun displayClickThrough(visible: Boolean) {
        moreInfoView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
