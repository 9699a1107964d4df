/*
 * Drives a video player's control overlay: it works out a VideoMode from the current video, and
 * that mode's list of view ids, combined with the set of integrator-enabled items, decides which
 * child views setVisibility may show. init wires the buttons, seek bar, gestures, highlights and
 * the backward/forward manager. Playback callbacks such as onMediaPlayingStarted,
 * onPositionUpdated and the timeshift methods then update the shared state: currentMode,
 * timeshiftState, currentPosition, totalDuration and isSeeking. User actions go out through
 * Listener as onItemClick or onSeekEvent. Layout is recomputed in updateDimensions from the base
 * spacing plus cutout insets. listener is lateinit and must be assigned before any path that calls
 * it.
 */
package fr.telrobex.player.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.manager.BackwardForwardManager
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.tracking.tracker.ComingNextAction
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.SkipSectionManager
import fr.telrobex.player.ui.SpriteSheetManager
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.DisplayMode.Fullscreen
import fr.telrobex.player.ui.display.TunnelAdapter
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.ContextUtil
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.utils.ScaleAndClickGestureDetector
import fr.telrobex.player.utils.TimeshiftUiUtil
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import fr.telrobex.player.webservice.model.gateway.SkipSection
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList
import java.util.Date

open class FtvControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AbstractFtvControllerView(context, attrs, defStyle) {

  /**
   * True on tablets or when ContextUtil.isFireTV() is true. It selects the tablet layout branches,
   * keeps double-tap animations outside the controls, and turns off loader dimming.
   */
  private val isTablet by lazy { IsTabletInitializer(context)() || ContextUtil.isFireTV() }

  /**
   * Looked up on rootView rather than on this view, so it may be null. setVisibility and the click
   * listener in init both skip a null view. pipButton below finds the same id on this view.
   */
  private val pipView by lazy { rootView?.findViewById<View>(R.id.ftv_player_pip) }
  /**
   * Stays UNDEFINED until updateMode runs. UNDEFINED lists no view ids, so until then
   * setVisibility hides every view passed to it.
   */
  protected var currentMode = VideoMode.UNDEFINED

  lateinit var listener: Listener

  private lateinit var gestureDetector: ScaleAndClickGestureDetector

  /**
   * Both null and empty count as having no subtitles when refreshAccessibilityButtonVisibility
   * decides whether to show the accessibility button.
   */
  private var subtitlesTrackCodesEnabled: ArrayList<TrackFormat>? = null
  /**
   * A null list counts as zero audio tracks. At least MIN_AUDIO_TRACKS entries are needed for
   * audio alone to show the accessibility button.
   */
  private var audioTrackCodesEnabled: ArrayList<TrackFormat>? = null

  private var spriteSheetManager: SpriteSheetManager? = null
  private var offlineProvider: FtvOfflineProvider? = null

  /**
   * Set back to LIVE on every onMediaPlayingStarted and by timeshiftToLive, otherwise changed only
   * through onTimeshiftStateChanged. In timeshift modes it picks between the live label and the
   * DVR label, and decides whether the right button shows.
   */
  private var timeshiftState = TimeshiftState.LIVE
  private var currentBroadcastTime: BroadcastTime? = null

  /**
   * Kept so that hide() can animate the DAI counter and top gradient back in after the controller
   * is dismissed.
   */
  private var showClickThrough = false
  var playerAttrs: FtvPlayerAttrs? = null
  /**
   * Last position given to updateUIPosition. onPositionUpdated leaves it unchanged while isSeeking
   * is true, so a drag is not overwritten by playback ticks.
   */
  private var currentPosition: Int = 0
  private var totalDuration: Int = 0

  private var skipSectionManager: SkipSectionManager? = null
  /**
   * True between onStartTrackingTouch and onStopTrackingTouch. It blocks position updates, and it
   * blocks showControllerAndAds from re-evaluating the skip sections mid-seek.
   */
  private var isSeeking = false

  /**
   * The timeDelay of the last HighlightList, or 0 when none was given. Passed to seekTo when a
   * highlight is chosen from the accessibility view.
   */
  internal var highlightServerDelay: Long = 0

  /**
   * Created in init before initClickListener runs, so double taps only reach it once init has
   * completed.
   */
  private lateinit var backwardForwardManager: BackwardForwardManager

  /**
   * Lazily resolved colour for the DVR label; liveTextColor below is used for the live label.
   */
  private val labelTextColor: Int by lazy { LabelTextColorInitializer(context)() }
  private val liveTextColor: Int by lazy { LiveTextColorInitializer(context)() }

  // View references
  private val leftButton: ImageButton by lazy { findViewById(R.id.ftv_player_left_button) }
  private val leftButtonMargin: View by lazy { findViewById(R.id.ftv_player_left_button_margin) }
  private val backwardButton: BackwardForwardView by lazy { findViewById(R.id.ftv_player_backward_button) }
  private val playButton: ImageButton by lazy { findViewById(R.id.ftv_player_play_button) }
  private val forwardButton: BackwardForwardView by lazy { findViewById(R.id.ftv_player_forward_button) }
  private val rightButton: ImageButton by lazy { findViewById(R.id.ftv_player_right_button) }
  private val forwardButtonOutsideControls: BackwardForwardView by lazy { findViewById(R.id.ftv_player_forward_button_outside_controls) }
  private val backwardButtonOutsideControls: BackwardForwardView by lazy { findViewById(R.id.ftv_player_backward_button_outside_controls) }
  protected val backwardAnchorView: View by lazy { findViewById(R.id.ftv_player_backward_button_anchor) }
  private val spriteSheetView: SpriteSheetView by lazy { findViewById(R.id.ftv_player_spritesheet) }
  private val highlightView: HighlightView by lazy { findViewById(R.id.ftv_player_highlight) }
  internal val highlightAccessibilityView: HighlightAccessibilityView by lazy { findViewById(R.id.ftv_player_highlight_accessibility) }
  internal val livePreviewView: LivePreviewView by lazy { findViewById(R.id.ftv_player_live_preview_view) }
  private val seekbar: TimeshiftSeekbar by lazy { findViewById(R.id.ftv_player_seek_bar) }
  private val positionView: TextView by lazy { findViewById(R.id.ftv_player_position) }
  private val remainingTimeView: TextView by lazy { findViewById(R.id.ftv_player_remaining_time) }
  private val skipIntroView: SkipSectionView by lazy { findViewById(R.id.ftv_player_skip_intro) }
  private val skipRecapView: SkipSectionView by lazy { findViewById(R.id.ftv_player_skip_recap) }
  private val comingNextView: SkipSectionView by lazy { findViewById(R.id.ftv_player_coming_next) }
  private val backArrowView: View by lazy { findViewById(R.id.ftv_player_back_arrow) }
  private val liveView: TextView by lazy { findViewById(R.id.ftv_player_live) }
  private val metadataView: MetadataView by lazy { findViewById(R.id.ftv_player_metadata_view) }
  private val settingsButton: ImageButton by lazy { findViewById(R.id.ftv_player_settings) }
  private val ecoButton: ImageButton by lazy { findViewById(R.id.ftv_player_eco_button) }
  private val accessibilityButton: ImageButton by lazy { findViewById(R.id.ftv_player_accessibility) }
  private val fullscreenButton: ImageButton by lazy { findViewById(R.id.ftv_player_fullscreen) }
  private val pipButton: ImageButton by lazy { findViewById(R.id.ftv_player_pip) }
  private val daiCounter: View by lazy { findViewById(R.id.ftv_player_dai_counter) }
  private val daiMoreInfoView: View by lazy { findViewById(R.id.ftv_player_dai_more_info) }
  private val daiTopGradient: View by lazy { findViewById(R.id.ftv_player_dai_top_gradient) }
  private val tunnelView: TunnelView by lazy { findViewById(R.id.ftv_player_tunnel_view) }
  private val tunnelViewSpace: View by lazy { findViewById(R.id.ftv_player_tunnel_view_space) }
  protected val rightSpace: View by lazy { findViewById(R.id.ftv_player_right_space) }
  private val leftSpace: View by lazy { findViewById(R.id.ftv_player_left_space) }
  private val topSpace: View by lazy { findViewById(R.id.ftv_player_top_space) }
  private val accessibilityToggleView: View by lazy { findViewById(R.id.accessibility_toggle_view) }
  private val castButtonWrapper: ViewGroup by lazy { findViewById(R.id.ftv_player_cast_button_wrapper) }
  protected val mainLayout: ConstraintLayout by lazy { findViewById(R.id.ftv_player_controller_main) }
  private val gradientView: View by lazy { findViewById(R.id.ftv_player_gradient) }

  /**
   * Items the integrator has turned on, read by isControllerItemEnabled. BACK_ARROW, TUNNEL and
   * PICTURE_IN_PICTURE start disabled until addControllerItem is called. removeControllerItem and
   * addControllerItem refresh the affected view right away.
   */
  private var integratorEnabledViews: MutableSet<FtvPlayerControllerItem> = mutableSetOf(
    FtvPlayerControllerItem.FULLSCREEN,
    FtvPlayerControllerItem.METADATA,
    FtvPlayerControllerItem.ACCESSIBILITY,
    FtvPlayerControllerItem.SETTINGS,
    FtvPlayerControllerItem.ECO_MODE,
  )

  /**
   * Each constant lists the view ids that may be visible in that mode, and setVisibility hides any
   * id that is missing. For example, LIVE has no seek bar, so setSeekbarVisibility hides it in
   * live. Only REPLAY lists the remaining time and skip intro views. TIMESHIFT_AUTO omits the
   * position view.
   */
  enum class VideoMode(vararg val viewIds: Int) {
    UNDEFINED,
    LIVE(
      R.id.ftv_player_back_arrow,
      R.id.ftv_player_left_button, R.id.ftv_player_play_button,
      R.id.ftv_player_accessibility, R.id.ftv_player_fullscreen, R.id.ftv_player_pip, R.id.ftv_player_settings, R.id.ftv_player_eco_button,
      R.id.ftv_player_live, R.id.ftv_player_metadata_view, R.id.ftv_player_dai_top_gradient, R.id.ftv_player_dai_more_info, R.id.ftv_player_dai_counter,
      R.id.ftv_player_highlight, R.id.ftv_player_highlight_accessibility,
    ),
    REPLAY(
      R.id.ftv_player_back_arrow,
      R.id.ftv_player_left_button, R.id.ftv_player_backward_button, R.id.ftv_player_play_button, R.id.ftv_player_forward_button, R.id.ftv_player_right_button,
      R.id.ftv_player_position, R.id.ftv_player_seek_bar, R.id.ftv_player_remaining_time,
      R.id.ftv_player_accessibility, R.id.ftv_player_fullscreen, R.id.ftv_player_pip, R.id.ftv_player_settings, R.id.ftv_player_eco_button, R.id.ftv_player_metadata_view,
      R.id.ftv_player_skip_intro,
    ),
    TIMESHIFT_MANUAL(
      R.id.ftv_player_back_arrow,
      R.id.ftv_player_left_button, R.id.ftv_player_backward_button, R.id.ftv_player_play_button, R.id.ftv_player_forward_button, R.id.ftv_player_right_button,
      R.id.ftv_player_position, R.id.ftv_player_seek_bar,
      R.id.ftv_player_accessibility, R.id.ftv_player_fullscreen, R.id.ftv_player_pip, R.id.ftv_player_settings, R.id.ftv_player_eco_button, R.id.ftv_player_live,
      R.id.ftv_player_metadata_view, R.id.ftv_player_dai_top_gradient, R.id.ftv_player_dai_more_info, R.id.ftv_player_dai_counter,
      R.id.ftv_player_highlight, R.id.ftv_player_highlight_accessibility,
    ),
    TIMESHIFT_AUTO(
      R.id.ftv_player_back_arrow,
      R.id.ftv_player_left_button, R.id.ftv_player_backward_button, R.id.ftv_player_play_button, R.id.ftv_player_forward_button, R.id.ftv_player_right_button,
      R.id.ftv_player_seek_bar,
      R.id.ftv_player_accessibility, R.id.ftv_player_fullscreen, R.id.ftv_player_pip, R.id.ftv_player_settings, R.id.ftv_player_eco_button, R.id.ftv_player_live, R.id.ftv_player_metadata_view,
      R.id.ftv_player_dai_top_gradient, R.id.ftv_player_dai_more_info, R.id.ftv_player_dai_counter,
      R.id.ftv_player_highlight, R.id.ftv_player_highlight_accessibility,
    ),
    ;

    fun isCompatible(viewId: Int): Boolean {
      // A linear search through the vararg array, run for every setVisibility call.
      return viewId in viewIds
    }
  }

  /**
   * The generated id lets changeFocusOrderForTouchExploration use the cast button as an
   * accessibility traversal target. init calls this before that method for that reason.
   */
  private fun addMediaRouteButton() {
    mediaRouteButton?.let {
      it.id = View.generateViewId()
      castButtonWrapper.addView(mediaRouteButton)
    }
  }

  /**
   * Posted so that backArrowView.width is read after layout. The left margin is leftSpaceWidth
   * plus the live view margin plus the arrow width; for example 40 + 16 + 48 puts the counter 104
   * px in, lined up with the live label.
   */
  private fun alignDaiCounterWithLiveView(topSpaceHeight: Int, leftSpaceWidth: Int) = post {
    val daiCounterLayoutParams: ConstraintLayout.LayoutParams = daiCounter.layoutParams as ConstraintLayout.LayoutParams
    daiCounterLayoutParams.topMargin = topSpaceHeight + getDimen(R.dimen.ftv_player_live_label_margin_top)
    daiCounterLayoutParams.leftMargin = leftSpaceWidth + calculateLiveViewMargin(metadataView.isImageVisible) + backArrowView.width
    daiCounter.layoutParams = daiCounterLayoutParams
  }

  /**
   * Posted so that button widths are measured. The end margin adds the right space to the
   * settings, eco and cast button widths, with 0 for cast when there is no media route button, so
   * the view sits just left of those buttons.
   */
  protected fun alignDaiMoreInfoWithSettings(rightSpaceWidth: Int) = post {
    val daiMoreInfoViewLayoutParams: ConstraintLayout.LayoutParams = daiMoreInfoView.layoutParams as ConstraintLayout.LayoutParams
    daiMoreInfoViewLayoutParams.marginEnd = rightSpaceWidth + settingsButton.width + ecoButton.width + (mediaRouteButton?.width ?: 0)
    daiMoreInfoView.layoutParams = daiMoreInfoViewLayoutParams
  }

  /**
   * The margin depends on two flags. With no back arrow, the button padding is added. With a
   * visible metadata image, the image width is added. With a back arrow and no image, only the
   * arrow's right padding is used. The four branches cover every combination of the two flags.
   */
  private fun calculateLiveViewMargin(metadataVisible: Boolean = false): Int = when {
    !isControllerItemEnabled(FtvPlayerControllerItem.BACK_ARROW) && !metadataVisible -> getDimen(R.dimen.ftv_player_button_padding)
    isControllerItemEnabled(FtvPlayerControllerItem.BACK_ARROW) && !metadataVisible -> getDimen(R.dimen.ftv_player_back_arrow_padding_right)
    !isControllerItemEnabled(FtvPlayerControllerItem.BACK_ARROW) && metadataVisible -> getDimen(R.dimen.ftv_player_button_padding) + getDimen(R.dimen.ftv_player_metadata_image_width)
    isControllerItemEnabled(FtvPlayerControllerItem.BACK_ARROW) && metadataVisible -> getDimen(R.dimen.ftv_player_metadata_image_width)
    else -> 0
  }

  private fun changeFocusOrderForTouchExploration() {
    // traversalBefore needs API 22, which hasLollipopMr1 checks. On older devices the default
    // focus order is kept.
    if (DeviceUtil.hasLollipopMr1()) {
      // Touch exploration moves from the play button to the cast button, else to the eco or settings button
      val accessBefore = if (mediaRouteButton?.id != null) {
        mediaRouteButton?.id
      } else {
        if (isControllerItemEnabled(FtvPlayerControllerItem.ECO_MODE)) {
          R.id.ftv_player_eco_button
        } else {
          R.id.ftv_player_settings
        }
      }
      playButton.accessibilityTraversalBefore = accessBefore!!
    }
  }

  /**
   * Cutout insets apply only while the listener reports the video as zoomed; otherwise they are 0.
   * A missing safe cutout also gives 0.
   */
  @SuppressLint("NewApi")
  private fun getCutoutLeftInset(): Int = if (listener.isZoomed()) ContextUtil.getSafeCutout(context)?.safeInsetLeft ?: 0 else 0

  @SuppressLint("NewApi")
  private fun getCutoutRightInset(): Int = if (listener.isZoomed()) ContextUtil.getSafeCutout(context)?.safeInsetRight ?: 0 else 0

  @SuppressLint("NewApi")
  private fun getCutoutTopInset(): Int = if (listener.isZoomed()) ContextUtil.getSafeCutout(context)?.safeInsetTop ?: 0 else 0

  /**
   * A tap left of the centre seeks backward and anything else seeks forward; with width 1080, x =
   * 300 goes backward and x = 540 goes forward. delayHide runs first so the controls stay up
   * during repeated taps.
   */
  private fun handleDoubleTap(x: Float) {
    delayHide()
    if (x < width / 2) {
      backwardForwardManager.seekBackward(true)
      // The animation inside the controls is used only on non-tablets while the controls are
      // visible and not hiding. Otherwise the outside button is shown, the opposite outside button
      // is hidden, and the outside button animates with the manager's inputCount.
      if (isVisible() && !hidding && !isTablet) { // Controls visible: animate the backward button inside them
        backwardButton.animate(backwardForwardManager.inputCount, true)
      } else { // Controls hidden: animate the backward button outside them
        backwardButtonOutsideControls.visibility = View.VISIBLE
        forwardButtonOutsideControls.visibility = View.GONE
        backwardButtonOutsideControls.animate(backwardForwardManager.inputCount, true)
      }
    } else {
      backwardForwardManager.seekForward(true)
      if (isVisible() && !hidding && !isTablet) {
        forwardButton.animate(backwardForwardManager.inputCount, true)
      } else {
        forwardButtonOutsideControls.visibility = View.VISIBLE
        backwardButtonOutsideControls.visibility = View.GONE
        forwardButtonOutsideControls.animate(backwardForwardManager.inputCount, true)
      }
    }
  }

  /**
   * The manager reports the final seek position through these callbacks. Each one maps the gesture
   * flag to a SeekMode, forwards the seek, hides both outside buttons, and tells the gesture
   * detector the seek was applied.
   */
  private fun initBackwardForwardManager() = BackwardForwardManager(object : BackwardForwardManager.Listener {
    override fun onBackward(newPosition: Int, seekFromGesture: Boolean) {

      val seekMode = if (seekFromGesture) UiManager.SeekMode.BACKWARD_FROM_GESTURE else UiManager.SeekMode.BACKWARD_FROM_CLICK
      listener.onSeekEvent(newPosition, seekMode)
      forwardButtonOutsideControls.visibility = View.GONE
      backwardButtonOutsideControls.visibility = View.GONE
      gestureDetector.onBackwardForwardApplied()
    }

    override fun onForward(newPosition: Int, seekFromGesture: Boolean) {

      val seekMode = if (seekFromGesture) UiManager.SeekMode.FORWARD_FROM_GESTURE else UiManager.SeekMode.FORWARD_FROM_CLICK
      listener.onSeekEvent(newPosition, seekMode)
      forwardButtonOutsideControls.visibility = View.GONE
      backwardButtonOutsideControls.visibility = View.GONE
      gestureDetector.onBackwardForwardApplied()
    }

    // The manager computes new positions from the last UI position, not from the player.
    override fun getCurrentPosition(): Long = currentPosition.toLong()

    // Null when there is no video or media, and the manager receives it as such.
    override fun getVideoDuration(): Int? = currentFtvVideo?.media?.duration
  })

  @SuppressLint("ClickableViewAccessibility")
  private fun initClickListener() {
    val gestureListener = object : ScaleAndClickGestureDetector.Listener {

      override fun onZoomIn() {
        if (canZoom()) {
          listener.onZoomInVideo()
          highlightView.updateHighlightList(currentFtvVideo?.media?.highlightList, displayMode ?: Fullscreen)
          updateDimensions()
        }
      }

      override fun onZoomOut() {
        if (canZoom()) {
          listener.onZoomOutVideo()
          highlightView.updateHighlightList(currentFtvVideo?.media?.highlightList, displayMode ?: Fullscreen)
          updateDimensions()
        }
      }

      override fun onDoubleTap(x: Float) {
        handleDoubleTap(x)
      }

      override fun onSingleTap() {
        toggle()
      }
    }
    gestureDetector = ScaleAndClickGestureDetector(context, gestureListener)
    setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    // This click path toggles the controls only when AccessibilityUtils reports accessibility
    // enabled. Ordinary taps are handled by onSingleTap.
    setOnClickListener {
      // Click events for accessibility
      if (AccessibilityUtils.isAccessibilityEnabled(context)) {
        toggle()
      }
    }
  }

  /**
   * Posted so that the buttons' y values are final. Each skip view gets the right margin, is
   * measured unconstrained, and then placed so its bottom touches the top of the higher of the
   * accessibility and fullscreen buttons. With y values 900 and 920 and a height of 60, y becomes
   * 840.
   */
  private fun moveSkipIntroAboveSettings(rightMargin: Int) {
    post {
      skipSectionManager?.skipSectionViews?.forEach {
        (it.layoutParams as ConstraintLayout.LayoutParams).rightMargin = rightMargin
        it.measure(0, 0)
        it.y = minOf(accessibilityButton.y, fullscreenButton.y) - it.measuredHeight
      }
      skipSectionManager?.onTextViewDimensionsUpdated()
    }
  }

  private fun refreshAccessibilityButtonVisibility() {
    // Shown when the item is enabled and there is at least one subtitle track or at least two
    // audio tracks. No subtitles with one audio track hides it. No subtitles with two audio tracks
    // shows it.
    val visible = isControllerItemEnabled(FtvPlayerControllerItem.ACCESSIBILITY) && !(subtitlesTrackCodesEnabled.isNullOrEmpty() && (audioTrackCodesEnabled?.size ?: 0) < MIN_AUDIO_TRACKS)
    setVisibility(accessibilityButton, visible)
  }

  /**
   * The full refresh after a mode change. setBackwardForwardButtonVisibility must run before
   * updateDimensions, because updateNavigationButtonsMargin reads those visibilities to choose
   * margins. updateDimensions therefore comes last.
   */
  private fun refreshItems() {
    setSettingsViewVisibility()
    setEcoViewVisibility()
    refreshTimeshift()
    setSeekbarVisibility()
    // The live label depends only on the mode here; its text is set next.
    setVisibility(liveView, null)
    // REPLAY has no live label, so its text is cleared and the sprite sheet is anchored to the
    // seek bar instead.
    if (currentMode != VideoMode.REPLAY) setLiveLabel() else {
      unsetLiveLabel()
      setSpriteSheetPosition()
    }
    refreshAccessibilityButtonVisibility()
    setBackwardForwardButtonVisibility()
    setLeftRightButtonsResources()
    setLeftRightButtonVisibility()
    setMetadataViewVisibility()
    setPiPViewVisibility()
    setBackArrowVisibility()
    setHighlightViewsVisibility()
    updateDimensions()
  }

  /**
   * A lighter refresh for program or timeshift state changes. It updates only the timeshift
   * display, the label and the left/right buttons.
   */
  private fun refreshItemsForTimeshift() {
    refreshTimeshift()
    setLiveLabel()
    setLeftRightButtonsResources()
    setLeftRightButtonVisibility()
  }

  private fun refreshTimeshift() {
    when (currentMode) {
      // In manual timeshift the position view shows the program's broadcast date instead of an
      // elapsed time.
      VideoMode.TIMESHIFT_MANUAL -> positionView.text = TimeUtil.formatDate(currentFtvVideo?.infoOeuvre?.broadcastedAt)
      VideoMode.TIMESHIFT_AUTO -> {
        // TIMESHIFT_AUTO is only set by updateMode from a non-null currentFtvVideo, and the !!
        // relies on that.
        val liveBroadcastTime = TimeshiftUtil.getLiveBroadcastTime(currentFtvVideo!!, currentBroadcastTime, currentFtvVideo?.media?.duration ?: 0)
        seekbar.updateLiveSegment(liveBroadcastTime)
      }
      else -> {
        // No timeshift
      }
    }
  }

  /**
   * Clears the stored position and duration and sets the seek bar and both time texts to zero.
   * Called at the end of init and when media stops.
   */
  private fun resetPosition() {
    currentPosition = 0
    totalDuration = 0
    seekbar.reset()
    updateSeekbar(0, 0)
    positionView.text = TimeUtil.formatTime(0)
    remainingTimeView.text = TimeUtil.formatTime(0)
  }

  /**
   * Zoom is only possible in fullscreen display mode with the device in landscape.
   */
  private fun canZoom(): Boolean = displayMode == Fullscreen && DeviceUtil.isLandscape(context)

  /**
   * TimeUtil works out the seek position from the date, the seek bar maximum and the server delay.
   * A null result, for example from a null date, sends no seek.
   */
  internal fun seekTo(date: Date?, serverDelay: Long, mode: UiManager.SeekMode) {
    TimeUtil.calculateTimeBeforeProgram(date?.time, seekbar.max, serverDelay)?.let {
      listener.onSeekEvent(it.toInt(), mode)
    }
  }

  private fun setBackwardForwardButtonVisibility() {
    // No extra condition is given, so the mode alone decides: hidden in LIVE, shown in REPLAY and
    // in both timeshift modes.
    setVisibility(backwardButton, null)
    setVisibility(forwardButton, null)
  }

  private fun setHighlightViewsVisibility() {
    setVisibility(highlightView, null)
    // The accessibility highlight list is shown only when AccessibilityUtils reports accessibility
    // enabled, and only in modes that list it.
    setVisibility(highlightAccessibilityView, AccessibilityUtils.isAccessibilityEnabled(context))
  }

  private fun setLeftButtonVisibility() {
    setVisibility(
      leftButton,
      when (currentMode) {
        VideoMode.LIVE -> false
        VideoMode.REPLAY -> listener.hasPreviousVideo()
        VideoMode.TIMESHIFT_MANUAL, VideoMode.TIMESHIFT_AUTO -> true
        VideoMode.UNDEFINED -> false
      },
    )
  }

  private fun setLeftRightButtonVisibility() {
    setLeftButtonVisibility()
    setRightButtonVisibility()
  }

  private fun setLeftRightButtonsResources() {
    leftButton.setImageResource(
      if (currentMode == VideoMode.TIMESHIFT_MANUAL || currentMode == VideoMode.TIMESHIFT_AUTO) {
        R.drawable.ftv_player_ic_timeshift_start_over_ripple
      } else {
        R.drawable.ftv_player_ic_previous_ripple
      },
    )
    leftButton.contentDescription = context.getString(
      when (currentMode) {
        VideoMode.TIMESHIFT_MANUAL -> R.string.ftv_player_desc_timeshift_program_beginning
        VideoMode.TIMESHIFT_AUTO -> R.string.ftv_player_desc_timeshift_startover
        else -> R.string.ftv_player_desc_previous
      },
    )

    // In timeshift this button returns to live; otherwise it goes to the next video.
    rightButton.setImageResource(
      if (currentMode == VideoMode.TIMESHIFT_MANUAL || currentMode == VideoMode.TIMESHIFT_AUTO) {
        R.drawable.ftv_player_ic_timeshift_back_live_ripple
      } else {
        R.drawable.ftv_player_ic_next_ripple
      },
    )
    rightButton.contentDescription = context.getString(
      if (currentMode == VideoMode.TIMESHIFT_MANUAL || currentMode == VideoMode.TIMESHIFT_AUTO) {
        R.string.ftv_player_desc_timeshift_backtolive
      } else {
        R.string.ftv_player_desc_next
      },
    )
  }

  /**
   * The label is filled from liveView's message queue through setLiveLabelRunnable, so it reads
   * the mode and state at the moment it runs.
   */
  private fun setLiveLabel() {
    liveView.removeCallbacks { setLiveLabelRunnable() }
    liveView.post { setLiveLabelRunnable() }
  }

  /**
   * Shows the LIVE label outside timeshift modes, and in timeshift when the state is LIVE.
   * Otherwise it shows the DVR label built from currentPosition and totalDuration. The metadata
   * view's content description prefix then copies the label's text.
   */
  private val setLiveLabelRunnable = {
    if ((currentMode != VideoMode.TIMESHIFT_MANUAL && currentMode != VideoMode.TIMESHIFT_AUTO) || timeshiftState == TimeshiftState.LIVE) {
      showLiveLabel()
    } else {
      showTimeshiftLabel(currentPosition, totalDuration)
    }
    metadataView.prefixContentDescription = liveView.text.toString()
  }

  private fun setMetadataViewVisibility() {
    // && binds tighter than ||. So the view shows when METADATA is enabled and either the display
    // is fullscreen, or the device is a tablet or in landscape while in REPLAY with a next video.
    // A phone in portrait outside fullscreen gets false.
    val showHidden = isControllerItemEnabled(FtvPlayerControllerItem.METADATA) &&
      (DisplayMode.Fullscreen == displayMode || (isTablet || DeviceUtil.isLandscape(context)) &&
        currentMode == VideoMode.REPLAY && listener.hasNextVideo())
    setVisibility(metadataView, showHidden && shouldShowMetadata())
    // While metadata is shown, the live label is skipped by accessibility, since its text is
    // already the metadata view's description prefix.
    liveView.importantForAccessibility = if (showHidden) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
  }

  private fun shouldShowMetadata() = metadataView.shouldShow(currentFtvVideo, currentBroadcastTime, liveMetadataListener)

  private fun setPiPViewVisibility() {
    setVisibility(pipView, isControllerItemEnabled(FtvPlayerControllerItem.PICTURE_IN_PICTURE))
  }

  private fun setRightButtonVisibility() {
    setVisibility(
      rightButton,
      when (currentMode) {
        // In timeshift the back-to-live button only appears once playback has left the live edge.
        VideoMode.TIMESHIFT_MANUAL, VideoMode.TIMESHIFT_AUTO -> timeshiftState != TimeshiftState.LIVE
        VideoMode.REPLAY -> listener.hasNextVideo()
        VideoMode.LIVE -> false
        VideoMode.UNDEFINED -> false
      },
    )
  }

  private fun setSeekbarVisibility() {
    setVisibility(seekbar, null)
    setVisibility(positionView, null)
    setVisibility(remainingTimeView, null)
  }

  private fun setSettingsViewVisibility() {
    setVisibility(settingsButton, isControllerItemEnabled(FtvPlayerControllerItem.SETTINGS))
  }

  private fun setBackArrowVisibility() {
    setVisibility(backArrowView, isControllerItemEnabled(FtvPlayerControllerItem.BACK_ARROW))
  }

  private fun setEcoViewVisibility() {
    setVisibility(
      ecoButton,
      currentFtvVideo?.type != FtvVideo.Type.OFFLINE && isControllerItemEnabled(FtvPlayerControllerItem.ECO_MODE),
    )
  }

  protected fun onTunnelViewAnimated() {
    eventsManager.onTunnelViewEnabled()
  }

  /**
   * Posted to the seek bar so its bounds are laid out. The sprite sheet's range is the track
   * inside the padding; left 100 with padding 20 gives a minimum of 120. The live preview and
   * highlight views are attached to the seek bar at the same time.
   */
  private fun setSpriteSheetPosition() {
    seekbar.post {
      spriteSheetManager?.setMinMaxPositions(
        seekbar.left + seekbar.paddingLeft,
        seekbar.right - seekbar.paddingRight,
      )
      livePreviewView.setSeekbar(seekbar)
      highlightView.setSeekbar(seekbar, displayMode ?: Fullscreen)
    }
  }

  private fun setTunnelViewVisibility() {
    // The tunnel is made visible only while the controller is shown and not hiding. Its alpha and
    // spacer are set regardless, so a later show animation finds it ready. When it should not
    // show, an expanded tunnel is collapsed before both views are removed.
    if (
      isControllerItemEnabled(FtvPlayerControllerItem.TUNNEL) &&
      tunnelView.shouldShow(isTablet, displayMode ?: Fullscreen)
    ) {
      if (!hidding && isVisible()) tunnelView.visibility = View.VISIBLE
      tunnelView.alpha = 1F
      tunnelViewSpace.visibility = View.VISIBLE
    } else {
      if (tunnelView.isExpanded()) {
        tunnelView.collapse()
      }
      tunnelView.visibility = View.GONE
      tunnelViewSpace.visibility = View.GONE
    }
  }

  /**
   * A view is shown only if the current mode lists its id and condition is not false; a null
   * condition means the mode alone decides. A null view is ignored.
   */
  private fun setVisibility(view: View?, condition: Boolean? = null) {
    view?.let {
      if (currentMode.isCompatible(it.id) && condition != false) {
        it.visibility = View.VISIBLE
      } else {
        it.visibility = View.GONE
      }
    }
  }

  /**
   * On non-tablets, the transport buttons are made transparent and disabled while the loader is
   * visible, and restored when it goes away. Tablets keep them as they are.
   */
  private fun setVisibilityTemporarilyForLoader(isLoaderVisible: Boolean) {
    if (!isTablet) {
      val alpha = if (!isLoaderVisible) 1F else 0F
      val isEnabled = !isLoaderVisible
      leftButton.alpha = alpha
      leftButton.isEnabled = isEnabled
      rightButton.alpha = alpha
      rightButton.isEnabled = isEnabled
      playButton.alpha = alpha
      playButton.isEnabled = isEnabled
      backwardButton.alpha = alpha
      backwardButton.isEnabled = isEnabled
      forwardButton.alpha = alpha
      forwardButton.isEnabled = isEnabled
      backwardButtonOutsideControls.alpha = alpha
      backwardButtonOutsideControls.isEnabled = isEnabled
      forwardButtonOutsideControls.alpha = alpha
      forwardButtonOutsideControls.isEnabled = isEnabled
    }
  }

  /**
   * Fades every child of mainLayout except the seek bar group by alpha rather than visibility, so
   * the layout does not move during a seek. Any value other than VISIBLE, such as GONE, gives
   * alpha 0.
   */
  internal fun setVisibilityTemporarilyForSeekbarGroup(visibility: Int) {
    val alpha = if (visibility == View.VISIBLE) 1F else 0F
    for (i in 0 until mainLayout.childCount) {
      mainLayout.getChildAt(i)?.apply {
        if (this != gradientView &&
          this != spriteSheetView &&
          this != livePreviewView &&
          this != highlightView &&
          this != seekbar &&
          this != positionView &&
          this != remainingTimeView
        ) {
          this.alpha = alpha
        }
      }
    }
  }

  /**
   * The skip sections and DAI views are updated after super.show has taken effect. The counter and
   * top gradient are hidden over 200 ms because the shown controls take their place.
   */
  private fun showControllerAndAds(shouldAnimate: Boolean, calledOnConfigurationChanged: Boolean = false) {
    super.show(shouldAnimate)
    post {
      // To prevent hiding the skip section before the seek is finished
      if (!isSeeking) {
        skipSectionManager?.showOrHide(currentPosition.toFloat(), isTablet, displayMode ?: Fullscreen, DeviceUtil.isLandscape(context), isVisible() && !hidding, calledOnConfigurationChanged)
      }

      hideView(daiCounter, 200L)
      hideView(daiTopGradient, 200L)
    }
  }

  private fun showLiveLabel() {
    liveView.apply {
      setTextColor(liveTextColor)
      setBackgroundResource(R.drawable.ftv_player_label_live_background)
      text = context.getString(R.string.ftv_player_live)
      contentDescription = text
    }
  }

  /**
   * Does nothing in picture-in-picture. Otherwise the timeshift label and the buttons that depend
   * on the listener are refreshed before showing. The show() override routes every show through
   * here.
   */
  private fun showOnConfigChanged(shouldAnimate: Boolean, calledOnConfigurationChanged: Boolean) {
    if (listener.isInPiPMode()) return
    if (currentMode == VideoMode.TIMESHIFT_MANUAL || currentMode == VideoMode.TIMESHIFT_AUTO) setLiveLabel()
    setLeftRightButtonVisibility()
    setMetadataViewVisibility()
    showControllerAndAds(shouldAnimate, calledOnConfigurationChanged)
  }

  /**
   * TimeshiftUiUtil builds both the visible offset text and a separate spoken description. Each
   * one is prefixed with the DVR string.
   */
  private fun showTimeshiftLabel(position: Int, totalDuration: Int) {
    val stringContentDescription = TimeshiftUiUtil.getDifferedLabelContentDescription(
      position,
      totalDuration,
    )
    val text = "${context.getString(R.string.ftv_player_dvr)} ${TimeshiftUiUtil.getDifferedLabelText(position, totalDuration)}"
    liveView.apply {
      setTextColor(labelTextColor)
      setBackgroundResource(R.drawable.ftv_player_label_background)
      setText(text)
      contentDescription = "${context.getString(R.string.ftv_player_dvr)} $stringContentDescription"
    }
  }

  /**
   * Used in manual timeshift. State is left to the player; only the buttons are refreshed.
   */
  private fun timeshiftToBeginning() {
    listener.onItemClick(FtvPlayerControllerButton.TIMESHIFT_TO_BEGINNING)
    setLeftRightButtonVisibility()
  }

  private fun timeshiftToLive() {
    // Set right away so the label and right button reflect live without waiting for
    // onTimeshiftStateChanged.
    timeshiftState = TimeshiftState.LIVE
    listener.onItemClick(FtvPlayerControllerButton.TIMESHIFT_TO_LIVE)
    setLiveLabel()
    setLeftRightButtonVisibility()
  }

  private fun timeshiftToProgramBeginning() {
    listener.onItemClick(FtvPlayerControllerButton.TIMESHIFT_TO_PROGRAM_BEGINNING)
    setLeftRightButtonVisibility()
  }

  /**
   * Clears both the label and the metadata prefix, so a replay does not announce a stale live
   * label.
   */
  private fun unsetLiveLabel() {
    liveView.text = ""
    metadataView.prefixContentDescription = ""
  }

  /**
   * Live and both timeshift modes use the controller top padding as the base; replay uses the seek
   * bar's top margin.
   */
  private fun updateBottomMargins(leftSpaceWidth: Int) {
    // Base margin, depends on program or live mode
    val dimen = getDimen(
      if (currentMode == VideoMode.LIVE || currentMode == VideoMode.TIMESHIFT_MANUAL || currentMode == VideoMode.TIMESHIFT_AUTO) {
        // Live/Timeshift
        R.dimen.ftv_player_controller_padding_top
      } else {
        // Catch-up
        R.dimen.ftv_player_seekbar_margin_top
      },
    )

    // On tablets the left margin view absorbs the side space. With leftSpaceWidth 64, padding 12
    // and marginStart 8, it becomes 44 px wide, and all bottom buttons share the base margin. On
    // other devices, only the side buttons are raised, by the base margin less the button padding.
    if (isTablet) {
      // Margin below icons
      val leftButtonLayoutParams: ConstraintLayout.LayoutParams = leftButton.layoutParams as ConstraintLayout.LayoutParams

      // Adapt left margin view width to the left space width
      leftButtonMargin.layoutParams.width = leftSpaceWidth - leftButton.paddingLeft - leftButtonLayoutParams.marginStart

      (playButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
      (leftButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
      (backwardButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
      (forwardButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
      (rightButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
      (fullscreenButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
      (pipButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
      (accessibilityButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen
    } else {
      val buttons = getDimen(R.dimen.ftv_player_button_padding)
      (fullscreenButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen - buttons
      (accessibilityButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen - buttons
      (pipButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dimen - buttons
    }
  }

  /**
   * Only TIMESHIFT_AUTO with a segment list is affected. The description changes with the
   * position, depending on whether a jump would go to the current program's beginning or the
   * previous one's.
   */
  private fun updateLeftButtonAccessibility(position: Int, totalDuration: Int) {
    if (currentMode == VideoMode.TIMESHIFT_AUTO) {
      currentFtvVideo?.media?.segmentList?.let {
        leftButton.contentDescription = context.getString(
          if (TimeshiftUtil.shouldSeekToProgramBeginning(currentFtvVideo, position, totalDuration)) {
            R.string.ftv_player_desc_timeshift_program_beginning
          } else {
            R.string.ftv_player_desc_timeshift_previous_program_beginning
          },
        )
      }
    }
  }

  private fun updateLiveViewMargin() {
    liveView.apply {
      val liveViewLayoutParams: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
      liveViewLayoutParams.leftMargin = calculateLiveViewMargin(metadataView.isImageVisible)
      layoutParams = liveViewLayoutParams
    }
  }

  /**
   * The timeshift mode is checked before isLive, so a timeshift live stream is never plain LIVE. A
   * null video or a non-live one gives REPLAY.
   */
  private fun updateMode() {
    currentMode = when {
      currentFtvVideo?.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.MANUAL -> VideoMode.TIMESHIFT_MANUAL
      currentFtvVideo?.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO -> VideoMode.TIMESHIFT_AUTO
      currentFtvVideo?.isLive ?: false -> VideoMode.LIVE
      else -> VideoMode.REPLAY
    }
  }

  /**
   * Reads the backward and forward buttons' current visibility, so it must run after their
   * visibility is set; updateDimensions calls it near the end. The left margin is set only when
   * both are visible; the else branches space only the play button or the outer buttons.
   */
  private fun updateNavigationButtonsMargin() {
    val dimen = getDimen(R.dimen.ftv_player_center_margin)

    if (backwardButton.visibility == View.VISIBLE && forwardButton.visibility == View.VISIBLE) {
      if (isTablet) {
        (backwardButton.layoutParams as ConstraintLayout.LayoutParams).leftMargin = dimen
        (playButton.layoutParams as ConstraintLayout.LayoutParams).leftMargin = dimen
      } else {
        (backwardButton.layoutParams as ConstraintLayout.LayoutParams).rightMargin = dimen
        (backwardButtonOutsideControls.layoutParams as ConstraintLayout.LayoutParams).rightMargin = dimen
        (leftButton.layoutParams as ConstraintLayout.LayoutParams).rightMargin = dimen
      }
      (forwardButton.layoutParams as ConstraintLayout.LayoutParams).leftMargin = dimen
      (forwardButtonOutsideControls.layoutParams as ConstraintLayout.LayoutParams).leftMargin = dimen
      (rightButton.layoutParams as ConstraintLayout.LayoutParams).leftMargin = dimen
    } else if (isTablet) {
      (playButton.layoutParams as ConstraintLayout.LayoutParams).leftMargin = dimen
      (playButton.layoutParams as ConstraintLayout.LayoutParams).rightMargin = dimen
    } else {
      (leftButton.layoutParams as ConstraintLayout.LayoutParams).rightMargin = dimen
      (rightButton.layoutParams as ConstraintLayout.LayoutParams).leftMargin = dimen
    }
  }

  private fun updateSeekbar(position: Int, totalDuration: Int) {
    // max is set before progress so the new position is not clamped by an old maximum. With
    // timeshift, the time texts are left to the timeshift code. With position 600 and duration
    // 3600, the remaining text formats 3000.
    seekbar.max = totalDuration
    if (!seekbar.timeshiftActivated) {
      positionView.text = TimeUtil.formatTime(position)
      remainingTimeView.text = TimeUtil.formatTime(totalDuration - position)
    }
    seekbar.progress = position
  }

  /**
   * The position is always stored, but the seek bar only changes while a video is loaded.
   */
  private fun updateUIPosition(position: Int, totalDuration: Int) {
    currentPosition = position
    this.totalDuration = totalDuration
    currentFtvVideo?.let {
      updateSeekbar(position, totalDuration)
    }
  }

  /**
   * super.init must come first. The cast button gets its id before focus order is set.
   * spriteSheetManager captures offlineProvider here, so setOfflineProvider only takes effect if
   * called before init.
   */
  override fun init(eventsManager: EventsManager) {
    super.init(eventsManager)
    addMediaRouteButton()

    // Not clipping lets children such as skip or preview views draw beyond this view's bounds.
    clipChildren = false

    rightButton.setOnClickListener {
      if (currentMode != VideoMode.TIMESHIFT_MANUAL && currentMode != VideoMode.TIMESHIFT_AUTO) {
        listener.onItemClick(FtvPlayerControllerButton.NEXT)
      } else {
        timeshiftToLive()
      }
    }
    leftButton.setOnClickListener {
      when (currentMode) {
        VideoMode.TIMESHIFT_MANUAL -> timeshiftToBeginning()
        VideoMode.TIMESHIFT_AUTO -> timeshiftToProgramBeginning()
        else -> listener.onItemClick(FtvPlayerControllerButton.PREV)
      }
    }

    // The backward buttons spin counter-clockwise; both the inside and outside variants are set.
    backwardButton.clockwise = false
    backwardButton.setOnClickListener {
      // Click seeks go through the manager without the gesture flag, so the resulting SeekMode is
      // a *_FROM_CLICK one.
      backwardForwardManager.seekBackward()
      backwardButton.animate(backwardForwardManager.inputCount)
      show(true)
    }

    forwardButton.setOnClickListener {
      backwardForwardManager.seekForward()
      forwardButton.animate(backwardForwardManager.inputCount)
      show(true)
    }

    backwardButtonOutsideControls.clockwise = false

    spriteSheetManager = SpriteSheetManager(context, offlineProvider, spriteSheetView)

    val onSeekChangeListener = object : SeekBar.OnSeekBarChangeListener {
      // Only user drags show the controls and feed the sprite sheet (when timeshift is off) and
      // the live preview (when there is a segment list). Highlight updates are posted for every
      // change, including ones made by code.
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
          show(true)
          if (!seekbar.timeshiftActivated) spriteSheetManager?.onUpdatePosition(progress, seekbar.max)
          // With touch exploration, each change is applied as a completed seek
          if (accessibilityManager?.isTouchExplorationEnabled == true) onStopTrackingTouch(seekBar)
          // Live Preview
          if (currentFtvVideo?.media?.segmentList != null) {
            livePreviewView.updatePosition(progress, seekbar.max)
            seekbar.updateUiSegments(progress)
          }
        }
        if (currentFtvVideo?.highlightList != null) {
          highlightView.post {
            highlightView.onProgressChanged(progress, seekbar.max, fromUser)
          }
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // isSeeking stops playback ticks from moving the bar. The sprite sheet or live preview is
        // started, and the other controls are faded so the preview stays readable.
        isSeeking = true
        seekBar?.progress?.let { eventsManager.onSeekEvent(it, UiManager.SeekMode.ON_START_SEEK, null) }
        show(true)
        spriteSheetManager?.let {
          if (!seekbar.timeshiftActivated) {
            it.onStartTrackingTouch()
            setVisibilityTemporarilyForSeekbarGroup(View.GONE)
          }
        }
        currentFtvVideo?.media?.segmentList?.let {
          livePreviewView.onStartTrackingTouch()
          setVisibilityTemporarilyForSeekbarGroup(View.GONE)
        }
      }

      override fun onStopTrackingTouch(seekBar: SeekBar) {
        isSeeking = false
        // The seek mode is taken from the seek bar, using the duration, timeshift state and
        // current program, together with whichever highlight has focus.
        listener.onSeekEvent(seekbar.progress, seekbar.getSeekMode(totalDuration, currentFtvVideo, timeshiftState, currentBroadcastTime), highlightView.focusedHighlight)
        // Each active preview restores the faded controls and then applies the loader dimming
        // again, so buttons stay disabled if the loader is still up.
        spriteSheetManager?.let {
          if (!seekbar.timeshiftActivated) {
            it.onStopTrackingTouch()
            setVisibilityTemporarilyForSeekbarGroup(View.VISIBLE)
            setVisibilityTemporarilyForLoader(loaderVisibility)
          }
        }
        currentFtvVideo?.media?.segmentList?.let {
          livePreviewView.onStopTrackingTouch()
          setVisibilityTemporarilyForSeekbarGroup(View.VISIBLE)
          setVisibilityTemporarilyForLoader(loaderVisibility)
        }
        currentFtvVideo?.media?.highlightList?.let {
          highlightView.onStopTrackingTouch()
          setVisibilityTemporarilyForSeekbarGroup(View.VISIBLE)
          setVisibilityTemporarilyForLoader(loaderVisibility)
        }
      }
    }

    // Tapping a highlight sends a HIGHLIGHT seek straight to eventsManager, not through listener,
    // and keeps the controls visible.
    highlightView.init(
      { position: Int, highlight: Highlight? ->
        eventsManager.onSeekEvent(position, UiManager.SeekMode.HIGHLIGHT, highlight)
        show(true)
      },
      displayMode ?: Fullscreen,
    )
    highlightView.listener = ControllerHighlightListener(eventsManager, this)
    highlightAccessibilityView.seekbar = seekbar
    // The accessibility list seeks by date, and the server delay from the last highlight update is
    // applied.
    highlightAccessibilityView.listener = object : HighlightAccessibilityView.Listener {
      override fun seekTo(date: Date?) {
        this@FtvControllerView.seekTo(date, highlightServerDelay, UiManager.SeekMode.HIGHLIGHT)
      }
    }

    seekbar.setOnSeekBarChangeListener(onSeekChangeListener)

    accessibilityButton.setOnClickListener {
      // Passes track counts, with 0 for a null list.
      listener.onShowAccessibilityScreen(audioTrackCodesEnabled?.size ?: 0, subtitlesTrackCodesEnabled?.size ?: 0)
    }
    settingsButton.setOnClickListener {
      listener.onItemClick(FtvPlayerControllerButton.SETTINGS)
    }
    ecoButton.setOnClickListener {
      listener.onItemClick(FtvPlayerControllerButton.ECO_MODE)
    }

    // The eco icon starts from the stored user preference; updateEcoButtonImage is called again
    // when it changes.
    updateEcoButtonImage(UserPrefsUtils.isEcoModeEnabled(context))
    daiMoreInfoView.setOnClickListener {
      listener.onItemClick(FtvPlayerControllerButton.CLICK_THROUGH)
    }
    pipView?.setOnClickListener {
      listener.onItemClick(FtvPlayerControllerButton.PICTURE_IN_PICTURE)
    }
    backwardForwardManager = initBackwardForwardManager()

    // The DAI views start hidden and only appear through showClickThrough or hide.
    hideView(daiTopGradient)
    hideView(daiCounter)
    hideView(daiMoreInfoView)

    // At this point currentMode is UNDEFINED, so these calls hide their views until
    // onMediaPlayingStarted sets a mode.
    refreshAccessibilityButtonVisibility()
    setLeftRightButtonVisibility()
    setMetadataViewVisibility()

    changeFocusOrderForTouchExploration()
    resetPosition()
    initClickListener()
  }

  /**
   * The base class handles the loader itself; here the transport buttons are also dimmed and
   * disabled.
   */
  override fun onLoaderDisplayed(isLoaderVisible: Boolean) {
    super.onLoaderDisplayed(isLoaderVisible)
    setVisibilityTemporarilyForLoader(isLoaderVisible)
  }

  /**
   * The accessibility button's visibility depends on this list, so it is refreshed right away.
   */
  fun onAudioTrackDetected(audioTrackCodesEnabled: ArrayList<TrackFormat>?) {
    this.audioTrackCodesEnabled = audioTrackCodesEnabled
    refreshAccessibilityButtonVisibility()
  }

  /**
   * Skipped in picture-in-picture. The tunnel is resized and scrolled back to its current item. A
   * rotation to landscape re-shows controls that were already visible. The skip sections are
   * checked again with the config-change flag set.
   */
  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    if (listener.isInPiPMode()) return
    setMetadataViewVisibility()
    if (isControllerItemEnabled(FtvPlayerControllerItem.TUNNEL)) {
      setTunnelViewVisibility()
      tunnelView.refreshHeight()
      tunnelView.scrollToCurrent()
    }
    if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE && isVisible()) {
      showOnConfigChanged(true, true)
    }
    setSkipSectionViewsVisibility(true)
    highlightView.onConfigurationChanged(displayMode ?: Fullscreen)
  }

  /**
   * Metadata, tunnel and highlight layout all depend on the display mode, and so do margins and
   * skip sections, so all of them are refreshed.
   */
  override fun onDisplayModeChanged(displayMode: DisplayMode?) {
    super.onDisplayModeChanged(displayMode)
    setMetadataViewVisibility()
    setTunnelViewVisibility()
    highlightView.onDisplayModeChanged(displayMode ?: Fullscreen)
    updateDimensions()
    setSkipSectionViewsVisibility(true)
  }

  /**
   * Asks to leave fullscreen when displayMode is Fullscreen, and to enter it otherwise.
   */
  override fun onFullscreenClicked() {
    super.onFullscreenClicked()
    listener.onItemClick(
      if (displayMode == Fullscreen) {
        FtvPlayerControllerButton.FULLSCREEN_OUT
      } else {
        FtvPlayerControllerButton.FULLSCREEN_IN
      },
    )
  }

  override fun onHideViewFinished() {
    super.onHideViewFinished()
    seekbar.onControlsHidden()
  }

  /**
   * A null list sets the delay to 0 and still updates the highlight view.
   */
  fun onHighlightUpdated(highlightList: HighlightList?) {
    highlightServerDelay = highlightList?.timeDelay ?: 0L
    highlightView.updateHighlightList(highlightList, displayMode ?: Fullscreen)
  }

  /**
   * Pausing folds back a tunnel that is enabled and not collapsed.
   */
  override fun onMediaPaused() {
    super.onMediaPaused()
    if (isControllerItemEnabled(FtvPlayerControllerItem.TUNNEL) &&
      !tunnelView.isCollapsed()
    ) {
      tunnelView.collapse()
    }
  }

  /**
   * The state is reset to LIVE and the mode is derived from the new video before anything reads
   * them. currentBroadcastTime is computed before refreshItems, because the timeshift refresh and
   * metadata visibility both use it.
   */
  override fun onMediaPlayingStarted(video: FtvVideo) {
    timeshiftState = TimeshiftState.LIVE
    updateVideo(video)
    updateMode()
    post {
      // Posted so the play state is applied after the current view updates finish.
      setPlaying(true, false)
    }
    // The previous currentBroadcastTime and the position held at this moment are the inputs; a
    // missing duration counts as 0.
    currentBroadcastTime = TimeshiftUtil.getCurrentProgramBroadcastTime(video, currentBroadcastTime, currentPosition, video.media?.duration ?: 0)
    refreshItems()
    show(true)
    // The seek bar's own hook runs after the controller has been shown.
    seekbar.onMediaPlayingStarted()
  }

  /**
   * Clears highlights and resets the seek bar and time texts to zero.
   */
  override fun onMediaStopped() {
    super.onMediaStopped()
    highlightView.onMediaStopped()
    resetPosition()
  }

  /**
   * A null bufferPercent leaves the buffer bar as it is. Multiplying before dividing keeps integer
   * precision: 50 percent of a maximum of 3600 gives 1800.
   */
  fun onPositionUpdated(position: Int, duration: Int, bufferPercent: Int?) {
    if (!isSeeking) updateUIPosition(position, duration)
    if (bufferPercent != null && !seekbar.timeshiftActivated) seekbar.secondaryProgress = bufferPercent * seekbar.max / 100
    skipSectionManager?.also {
      // The skip sections are told about the position first, then their visibility is re-evaluated
      // on the message queue.
      it.onPositionUpdated(this, position, isTablet, displayMode ?: Fullscreen, DeviceUtil.isLandscape(context), isVisible() && !hidding)
      setSkipSectionViewsVisibility()
    }
    updateLeftButtonAccessibility(position, duration)
  }

  /**
   * After a jump, the timeshift label is rebuilt so the DVR offset matches the new position.
   */
  fun onSeekDiscontinuity() {
    if (currentMode == VideoMode.TIMESHIFT_MANUAL || currentMode == VideoMode.TIMESHIFT_AUTO) setLiveLabel()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // The seek bar's bounds may have changed, so the sprite sheet range is recomputed after
    // layout.
    setSpriteSheetPosition()
  }

  fun onSubtitlesTrackDetected(subtitlesTrackCodesEnabled: ArrayList<TrackFormat>?) {
    this.subtitlesTrackCodesEnabled = subtitlesTrackCodesEnabled
    refreshAccessibilityButtonVisibility()
  }

  /**
   * Requires the current video to have a segment list, since the seek bar is updated from that
   * list rather than from the segmentList parameter. The live preview gets the parameter's
   * programs and delay.
   */
  internal fun onTimeshiftNewPrograms(segmentList: TimeshiftSegmentList, liveBroadcastTime: BroadcastTime?) {
    seekbar.updateSegments(currentFtvVideo?.media?.segmentList!!, liveBroadcastTime)
    livePreviewView.updatePrograms(segmentList.flatBroadcastTimes, segmentList.timeDelay)
  }

  /**
   * Stored for metadata, the timeshift refresh and the seek mode in onStopTrackingTouch.
   */
  internal fun onTimeshiftProgramChanged(currentBroadcastTime: BroadcastTime?) {
    this.currentBroadcastTime = currentBroadcastTime
    refreshItemsForTimeshift()
  }

  /**
   * The seek bar keeps its own copy of the state, so both are updated before the light refresh.
   */
  internal fun onTimeshiftStateChanged(state: TimeshiftState) {
    timeshiftState = state
    seekbar.timeshiftState = timeshiftState
    refreshItemsForTimeshift()
  }

  internal fun prepareSeekbarProgress(ftvVideo: FtvVideo) {
    // Applied only to non-live media with a duration, when the start lies in (0, duration]. A
    // start of 120 with a duration of 3600 puts the bar at 120; a start of 0 or past the end
    // leaves it unchanged.
    if (!ftvVideo.isLive && ftvVideo.media?.duration != null && ftvVideo.startPositionSec > 0 && ftvVideo.startPositionSec <= ftvVideo.media!!.duration) {
      updateSeekbar(ftvVideo.startPositionSec, ftvVideo.media!!.duration)
    }
  }

  fun refreshItemVisibility(item: FtvPlayerControllerItem) {
    when (item) {
      // Items with no matching branch are left unchanged.
      FtvPlayerControllerItem.FULLSCREEN -> setVisibility(findFullscreenView(), isControllerItemEnabled(item))
      FtvPlayerControllerItem.METADATA -> setMetadataViewVisibility()
      FtvPlayerControllerItem.ACCESSIBILITY -> refreshAccessibilityButtonVisibility()
      FtvPlayerControllerItem.SETTINGS -> setSettingsViewVisibility()
      FtvPlayerControllerItem.ECO_MODE -> setEcoViewVisibility()
      FtvPlayerControllerItem.TUNNEL -> setTunnelViewVisibility()
      FtvPlayerControllerItem.PICTURE_IN_PICTURE -> setPiPViewVisibility()
      FtvPlayerControllerItem.BACK_ARROW -> setBackArrowVisibility()
      else -> {}
    }
  }

  /**
   * The item is removed first, which hides the tunnel through setTunnelViewVisibility, and then
   * the view itself is disabled.
   */
  fun disableTunnelView() {
    removeControllerItem(FtvPlayerControllerItem.TUNNEL)
    tunnelView.disable()
  }

  /**
   * Scrolls the tunnel view to specific item position
   * @param index Index of the new item
   */
  fun scrollTunnelViewToItem(index: Int) {
    tunnelView.scrollToItem(index)
  }

  /**
   * Sets the specific offlineProvider
   */
  fun setOfflineProvider(offlineProvider: FtvOfflineProvider?) {
    this.offlineProvider = offlineProvider
  }

  override fun show(shouldAnimate: Boolean) {
    showOnConfigChanged(shouldAnimate, false)
  }

  /**
   * The counter and top gradient only animate in while mainLayout is hidden, because
   * showControllerAndAds hides them whenever the controls are shown.
   */
  fun showClickThrough(showClickThrough: Boolean) {
    this.showClickThrough = showClickThrough
    if (showClickThrough) {
      animateView(daiMoreInfoView)
      if (mainLayout.visibility != View.VISIBLE) {
        animateView(daiCounter)
        animateView(daiTopGradient)
      }
    } else {
      hideView(daiCounter, 200L)
      hideView(daiMoreInfoView, 200L)
      hideView(daiTopGradient, 200L)
    }
  }

  /**
   * A tap while the tunnel is expanded only collapses it and does not toggle the controls.
   */
  override fun toggle() {
    if (tunnelView.isExpanded()) {
      tunnelView.collapseAndHide()
      return
    }
    tunnelView.fixIncoherentState()
    super.toggle()
  }

  /**
   * Side spaces are the base spacing plus cutout insets. With horizontalSpaceWidth 32 and a zoomed
   * left inset of 80, the left space is 112 px. The tunnel padding uses the base width without
   * insets. The live label and skip section placement run only in modes that list those views.
   */
  override fun updateDimensions() {
    val leftSpaceWidth = horizontalSpaceWidth + getCutoutLeftInset()
    val rightSpaceWidth = horizontalSpaceWidth + getCutoutRightInset()
    val topSpaceHeight = verticalSpaceHeight + getCutoutTopInset()
    rightSpace.layoutParams.width = rightSpaceWidth
    leftSpace.layoutParams.width = leftSpaceWidth
    topSpace.layoutParams.height = topSpaceHeight
    tunnelView.updateHorizontalPadding(horizontalSpaceWidth)
    livePreviewView.updateDimensions()
    spriteSheetView.updateDimensions()
    if (currentMode.isCompatible(R.id.ftv_player_live)) {
      updateLiveViewMargin()
    }
    if (currentMode.isCompatible(R.id.ftv_player_skip_intro)) {
      moveSkipIntroAboveSettings(rightSpaceWidth)
    }
    alignDaiCounterWithLiveView(topSpaceHeight, leftSpaceWidth)
    alignDaiMoreInfoWithSettings(rightSpaceWidth)
    updateBottomMargins(leftSpaceWidth)
    updateNavigationButtonsMargin()
    requestLayout()
  }

  /**
   * Only sections that exist get a view. Coming next also needs the listener to report a next
   * video. Each view starts GONE and is shown later by the manager. Each call replaces the
   * previous manager.
   */
  internal fun initSkipSectionViews(skipIntroSection: SkipSection?, skipRecapSection: SkipSection?, comingNext: SkipSection?) {
    val skipSectionViews = arrayListOf<SkipSectionView>()
    skipIntroSection?.let {
      skipIntroView.also { view ->
        view.visibility = View.GONE
        view.setSkipSection(it)
        view.setType(SkipSectionType.INTRO)
        skipSectionViews.add(view)
      }
    }
    skipRecapSection?.let {
      skipRecapView.also { view ->
        view.visibility = View.GONE
        view.setSkipSection(it)
        view.setType(SkipSectionType.RECAP)
        skipSectionViews.add(view)
      }
    }
    if (comingNext != null && listener.hasNextVideo()) {
      comingNextView.also { comingNextView ->
        comingNextView.visibility = View.GONE
        comingNextView.setSkipSection(comingNext)
        comingNextView.setType(SkipSectionType.COMING_NEXT)
        skipSectionViews.add(comingNextView)
      }
    }

    skipSectionManager = SkipSectionManager(
      skipSectionViews,
      object : SkipSectionManager.Listener {
        // Reports which section appeared. Other types are ignored.
        override fun onShow(type: SkipSectionType) {
          when (type) {
            SkipSectionType.INTRO -> {
              eventsManager.onSkipIntroShown()
            }

            SkipSectionType.RECAP -> {
              eventsManager.onSkipRecapShown()
            }

            SkipSectionType.COMING_NEXT -> {
              eventsManager.onComingNextEvent(ComingNextAction.SHOW)
            }

            else -> {}
          }
        }

        // Intro and recap skips seek to the position given; coming next is sent as a button click
        // instead of a seek.
        override fun seekTo(position: Int, type: SkipSectionType) {
          when (type) {
            SkipSectionType.INTRO -> {
              listener.onSeekEvent(position, UiManager.SeekMode.SKIP_INTRO)
            }

            SkipSectionType.RECAP -> {
              listener.onSeekEvent(position, UiManager.SeekMode.SKIP_RECAP)
            }

            SkipSectionType.COMING_NEXT -> {
              listener.onItemClick(FtvPlayerControllerButton.COMING_NEXT)
            }

            else -> {}
          }
        }
      },
    )
  }

  /**
   * When click-through is active, the DAI counter and gradient come back as the controls leave.
   * The faded controls get their alpha back so they are not left invisible for the next show.
   */
  override fun hide(delayMs: Long) {
    super.hide(delayMs)
    if (showClickThrough) {
      animateView(daiTopGradient)
      animateView(daiCounter)
    }
    skipSectionManager?.onControllerHide(delayMs)
    highlightView.hide()
    setVisibilityTemporarilyForSeekbarGroup(View.VISIBLE)
  }

  fun removeControllerItem(item: FtvPlayerControllerItem) {
    integratorEnabledViews.remove(item)
    refreshItemVisibility(item)
  }

  fun addControllerItem(item: FtvPlayerControllerItem) {
    // Picture-in-picture needs API 26 or newer, so older devices only log an error and the item
    // stays disabled.
    if (item == FtvPlayerControllerItem.PICTURE_IN_PICTURE && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Log.e("View", "Can't enable PiP button on low API")
      return
    }
    integratorEnabledViews.add(item)
    refreshItemVisibility(item)
  }

  /**
   * This has a side effect: each time the tunnel is included, a tunnel-enabled event goes to
   * eventsManager.
   */
  override fun getViewsToAnimate(): Array<View> {
    return if (canAnimateTunnelViewVisibility()) {
      onTunnelViewAnimated()
      arrayOf(mainLayout, tunnelView)
    } else {
      arrayOf(mainLayout)
    }
  }

  /**
   * The tunnel joins the animation only when it is enabled, allowed for this device and display
   * mode, and either collapsed or adjusted by fixDraggingFromTopForAnimation. That call runs only
   * when the tunnel is not collapsed.
   */
  protected fun canAnimateTunnelViewVisibility() =
    isControllerItemEnabled(FtvPlayerControllerItem.TUNNEL) &&
      tunnelView.shouldShow(isTablet, displayMode ?: Fullscreen) &&
      (tunnelView.isCollapsed() || tunnelView.fixDraggingFromTopForAnimation())

  @SuppressLint("ClickableViewAccessibility")
  fun initTunnelView(adapter: TunnelAdapter) {
    // Enabling the item refreshes the tunnel's visibility before the adapter and listener are
    // attached.
    addControllerItem(FtvPlayerControllerItem.TUNNEL)
    tunnelView.enable(
      adapter,
      object : TunnelView.Listener {
        // Expanding is ignored while the controller is hiding. Otherwise the tunnel expands and
        // the controls toggle.
        override fun onExpand() {
          if (!hidding) {
            tunnelView.expand()
            toggle()
          }
        }

        override fun onExpanded(isFromUserClick: Boolean?) {
          // Only reported when the origin of the expansion is known.
          isFromUserClick?.let {
            eventsManager.onTunnelViewExpanded(it)
          }
        }

        // While the controller is hiding, only the tunnel is animated back in; otherwise the
        // controls toggle.
        override fun onDraggingUp() {
          if (hidding) {
            animateView(tunnelView)
          } else {
            toggle()
          }
        }

        override fun onVideoSelected(index: Int) {
          eventsManager.onTunnelViewVideoClick(index)
          listener.onVideoSelected(index)
        }

        override fun onScrollHorizontally() {
          eventsManager.onTunnelViewScroll()
        }

        override fun onSlideVertically() {
          delayHide()
        }

        override fun onTouchEvent() {
          delayHide()
        }
      },
    )
  }

  internal fun updateEcoButtonImage(modeEnabled: Boolean) {
    ecoButton.setImageResource(if (modeEnabled) R.drawable.ftv_player_ic_eco_enabled_ripple else R.drawable.ftv_player_ic_eco_disabled_ripple)
    ecoButton.contentDescription = context.getString(
      if (modeEnabled)
        R.string.ftv_player_eco_switch_button_text_enabled
      else
        R.string.ftv_player_eco_switch_button_text_disabled,
    )
  }

  /**
   * Timeshift handling on the seek bar follows the video's flag. The maximum is only refreshed
   * while the seek bar is visible, and updateSeekbar sets it again on position updates.
   */
  internal fun updateVideo(video: FtvVideo) {
    currentFtvVideo = video
    seekbar.timeshiftActivated = video.isTimeshiftable
    video.media?.let {
      if (seekbar.visibility == View.VISIBLE) {
        seekbar.max = it.duration
      }
    }
  }

  /**
   * Whether the given controller item is enabled
   */
  fun isControllerItemEnabled(item: FtvPlayerControllerItem): Boolean = item in integratorEnabledViews

  /**
   * Visibility here means mainLayout, not this view, so the controller can be hidden while the
   * view stays attached.
   */
  override fun isVisible() = mainLayout.visibility == View.VISIBLE

  /**
   * True only in modes that list the backward button: replay and both timeshift modes.
   */
  override fun canShowBackwardButton(): Boolean = currentMode.isCompatible(R.id.ftv_player_backward_button)

  override fun findAccessibilityToggleView(): View = accessibilityToggleView

  override fun findBackArrowView(): View = backArrowView

  override fun findFullscreenView(): ImageButton = fullscreenButton

  override fun findPlayPauseView(): ImageButton = playButton

  override fun getLayoutId(): Int = R.layout.ftv_player_controller_view

  override fun onBackArrowClicked() {
    listener.onItemClick(FtvPlayerControllerButton.BACK_ARROW)
  }

  override fun onPauseClick() {
    listener.onItemClick(FtvPlayerControllerButton.PAUSE)
  }

  override fun onPlayClick() {
    listener.onItemClick(FtvPlayerControllerButton.PLAY)
  }

  override fun onStopClick() {
    listener.onItemClick(FtvPlayerControllerButton.STOP)
  }

  /**
   * The default position is taken when this is called, but the check runs later on the message
   * queue, using the visibility at that moment.
   */
  private fun setSkipSectionViewsVisibility(calledOnConfigChanged: Boolean = false, position: Float = currentPosition.toFloat()) {
    post {
      skipSectionManager?.showOrHide(position, isTablet, displayMode ?: Fullscreen, DeviceUtil.isLandscape(context), isVisible() && !hidding, calledOnConfigChanged)
    }
  }

  fun onSpriteSheetUpdated(spriteSheet: SpriteSheet?) {
    spriteSheetManager?.onUpdateSpriteSheet(spriteSheet)
  }

  /**
   * Receives user actions and answers the controller's queries. isZoomed, isInPiPMode,
   * hasNextVideo and hasPreviousVideo are read during layout and visibility updates.
   */
  interface Listener {
    fun onItemClick(buttonId: FtvPlayerControllerButton)
    fun onSeekEvent(position: Int, seekMode: UiManager.SeekMode, highlight: Highlight? = null)
    fun onZoomInVideo()
    fun onZoomOutVideo()
    fun onShowAccessibilityScreen(audioTracksCount: Int, subtitlesTracksCount: Int)
    fun hasNextVideo(): Boolean
    fun hasPreviousVideo(): Boolean
    fun isZoomed(): Boolean
    fun onVideoSelected(index: Int)
    fun isInPiPMode(): Boolean
  }

  companion object {
    /**
     * Fewer audio tracks than this, with no subtitles, hide the accessibility button.
     */
    private const val MIN_AUDIO_TRACKS = 2
  }
}
