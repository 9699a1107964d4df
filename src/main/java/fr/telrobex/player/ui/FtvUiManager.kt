/*
 * Builds the player's overlay screens and switches between them on top of the player view:
 * launcher button, loader, controller, countdown, error and token-expiry interruptions, play-again
 * and recommendation end screens, accessibility, settings, eco-mode and an optional cast overlay.
 * init must run before any other call, because it creates every lateinit screen that the later
 * callbacks touch. Player callbacks such as onStateChanged, onMediaStopped and
 * onDisplayModeChanged choose which screen becomes currentView. Clicks on those screens go back up
 * through listener as FtvPlayerControllerButton values. Fields such as videoEndReached,
 * displayMode and tunnelListener carry state from one callback to the next, so the end screen
 * picked when a video ends can be swapped later when the display mode changes.
 */
package fr.telrobex.player.ui

import android.content.Context
import android.graphics.drawable.Icon
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import fr.telrobex.player.FtvPlayerFrameLayout
import fr.telrobex.player.cast.CastOverlay
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.control.FtvRecommendationListener
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.core.pip.PiPActionType
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.NoRecommendationCause
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.ui.component.ErrorCustomizer
import fr.telrobex.player.ui.component.InterruptionComponent
import fr.telrobex.player.ui.component.TokenAlmostExpiredCustomizer
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.views.AccessibilityLayout
import fr.telrobex.player.ui.views.CountdownView
import fr.telrobex.player.ui.views.EcoModeLayout
import fr.telrobex.player.ui.views.FtvControllerView
import fr.telrobex.player.ui.views.InterruptionLayout
import fr.telrobex.player.ui.views.PlayAgainLayout
import fr.telrobex.player.ui.views.RecommendationLayout
import fr.telrobex.player.ui.views.SettingsLayout
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList

/**
 * Open so that subclasses can override the protected init factories. offlineProvider is used only
 * to configure the player controller view.
 */
open class FtvUiManager(
    context: Context,
    eventsManager: EventsManager,
    private val offlineProvider: FtvOfflineProvider?
) :
    AbstractUiManager(context, eventsManager), UiManager {
    companion object {
        const val LOG_TAG = "UiManager"
    }

    private lateinit var launcherView: View
    private lateinit var recommendationLayout: RecommendationLayout
    private lateinit var playAgainLayout: PlayAgainLayout
    private lateinit var errorLayout: InterruptionLayout
    private lateinit var tokenAlmostExpiredLayout: InterruptionLayout
    private lateinit var playerControllerView: FtvControllerView
    private lateinit var countdownView: CountdownView
    /**
     * Null when no listener was set before init or when the listener returned no layout. Every use
     * goes through a safe call.
     */
    private var castOverlayView: CastOverlay? = null
    /**
     * Set by setTunnelListener. Whether it is set decides if settings offers the auto-next option,
     * and its value overrides autoNextVideo in isAutoPlayNextVideo.
     */
    private var tunnelListener: FtvTunnelListener? = null
    private var recommendationListener: FtvRecommendationListener? = null
    private lateinit var accessibilityLayout: AccessibilityLayout
    private lateinit var settingsLayout: SettingsLayout
    private lateinit var ecoModeLayout: EcoModeLayout
    /**
     * Last state received by onStateChanged. onPictureInPictureModeChanged reads it to keep the
     * parent visible for errors.
     */
    protected var currentPlayerState: FtvPlayerState = FtvPlayerState.CREATED
    /**
     * Fallback for isAutoPlayNextVideo when no tunnel listener is set. The settings auto-play
     * switch changes it.
     */
    private var autoNextVideo = true
    /**
     * True only after onMediaStopped with VideoEndReached. onNewVideoSet and onMediaStarted clear
     * it. onDisplayModeChanged swaps to recommendations only while it is true.
     */
    private var videoEndReached = false
    /**
     * Taken from the media's live flag on first impression and passed to the settings screen.
     */
    protected var isPlayingLive = false
    /**
     * Null until the first onDisplayModeChanged, so isInFullscreenMode returns false before that
     * call.
     */
    private var displayMode: DisplayMode? = null

    /**
     * The player controller is built first and copied into the base class's controllerView, so the
     * callbacks that go through controllerView find it. The cast overlay is requested from
     * listener, so a listener must already be set for the overlay to exist. The last step leaves
     * the loader as the starting current view.
     */
    override fun init(attributes: FtvPlayerAttrs) {
        this.attributes = attributes
        playerControllerView = initControllerView()
        controllerView = playerControllerView
        launcherView = initLauncherView(context)
        playAgainLayout = initPlayAgainView(context)
        loaderView = initLoaderView(context)
        errorLayout = initErrorLayout(context)
        tokenAlmostExpiredLayout = initTokenAlmostExpiredLayout(context)
        accessibilityLayout = initAccessibilityView(context)
        recommendationLayout = initRecommendationLayout(context)
        castOverlayView = initCastOverlay(context)
        countdownView = initCountdownView(context)
        settingsLayout = initSettingsView(context)
        ecoModeLayout = initEcoModeLayout(context)
        currentView = loaderView
    }

    /**
     * Passes track choices up to the outer listener. A null subtitle format is dropped rather than
     * forwarded, so the outer listener only receives non-null formats. Closing goes back to the
     * controller through onSomeSettingsClosed.
     */
    private fun initAccessibilityView(context: Context): AccessibilityLayout {
        return AccessibilityLayout(context).apply {
            listener = (object : AccessibilityLayout.Listener {
                override fun onAudioSelected(format: TrackFormat) {
                    this@FtvUiManager.listener?.onAudioSelected(format)
                }

                override fun onSubtitleSelected(format: TrackFormat?) {
                    format?.let { this@FtvUiManager.listener?.onSubtitleSelected(it) }
                }

                override fun onAccessibilitySettings() {
                    this@FtvUiManager.listener?.onItemClick(FtvPlayerControllerButton.ACCESSIBILITY_SETTINGS)
                }

                override fun onAccessibilityClosed() {
                    onSomeSettingsClosed()
                }
            })
        }
    }

    /**
     * The overlay layout comes from the listener. When listener is null the whole chain yields
     * null and no callbacks are attached. Inside the overlay callbacks, isZoomed falls back to
     * false when there is no listener.
     */
    private fun initCastOverlay(context: Context): CastOverlay? {
        return listener?.getCastOverlayLayout(this.context)?.apply {
            setListener(object : CastOverlay.Listener {
                override fun onPlayVideo() {
                    listener?.onCastVideo()
                }

                override fun isZoomed() = listener?.isZoomed() ?: false
                
                override fun onBackArrowClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.BACK_ARROW)
                }
            })
        }
    }

    /**
     * Gets the same media route button setup as the controller view. The !! requires the tint
     * selector resource to resolve; otherwise building fails with a NullPointerException.
     */
    private fun initCountdownView(context: Context): CountdownView {
        return CountdownView(context).apply {
            // Ability to specialize the Chromecast View
            val colorStateList = ContextCompat.getColorStateList(context, R.color.ftv_player_internal_cast_button_tint_color_selector)
            setMediaRouteButton(this@FtvUiManager.listener?.getMediaRouteButton(context, colorStateList!!))

            init(this@FtvUiManager.eventsManager)
        }
    }

    /**
     * Turning eco mode on requests COMPACT quality and turning it off requests AUTOMATIC. This
     * path passes true as the second onQualitySelected argument, while the settings quality list
     * passes false. The controller's eco button image is updated here as well, so both entry
     * points keep it matched to the choice.
     */
    private fun initEcoModeLayout(context: Context): EcoModeLayout {
        return EcoModeLayout(context).apply {
            setListener(object : EcoModeLayout.Listener {
                override fun onEcoModeClosed() {
                    onSomeSettingsClosed()
                }

                override fun onEcoModeModalShow(isEcoModalShow: Boolean) {
                    eventsManager.onEcoModeLayoutDisplayed(isEcoModalShow)
                }

                override fun onEcoModeWifiSetting() {
                    eventsManager.onEcoModeSettingClicked()
                }

                override fun onEcoModeEnabled(enableEcoMode: Boolean) {
                    this@FtvUiManager.listener?.onQualitySelected(
                        if (enableEcoMode) QualityUtils.Quality.COMPACT else QualityUtils.Quality.AUTOMATIC,
                        true
                    )
                    playerControllerView.updateEcoButtonImage(enableEcoMode)
                    eventsManager.onEcoModeEnabled(enableEcoMode)
                }
            })
        }
    }

    private fun initSettingsView(context: Context): SettingsLayout {
        return SettingsLayout(context).apply {
            listener = (object : SettingsLayout.Listener {
                override fun onSpeedSelected(speed: Float) {
                    this@FtvUiManager.listener?.onSpeedSelected(speed)
                }

                // The auto-next toggle is offered only when a tunnel listener has been set.
                override fun shouldDisplayAutoNextView(): Boolean {
                    return tunnelListener != null
                }

                override fun isAutoPlayNextVideo(): Boolean {
                    return this@FtvUiManager.isAutoPlayNextVideo()
                }

                override fun onQualityOpen() {
                    this@FtvUiManager.listener?.onQualityOpen()
                }

                // Choosing COMPACT in the quality list counts as turning eco mode on: the eco
                // button image and the saved eco preference follow it, so the eco screen and the
                // settings screen agree. Any other quality turns both off.
                override fun onQualitySelected(quality: QualityUtils.Quality) {
                    val isCompactQuality = quality == QualityUtils.Quality.COMPACT
                    playerControllerView.updateEcoButtonImage(isCompactQuality)
                    UserPrefsUtils.saveEcoModeEnabled(context, enabled = isCompactQuality)
                    this@FtvUiManager.listener?.onQualitySelected(
                        quality,
                        false,
                    )
                }

                override fun onSpeedOpen() {
                    this@FtvUiManager.listener?.onSpeedOpen()
                }

                override fun onSettingsClosed() {
                    onSomeSettingsClosed()
                }

                // The choice is stored both locally and in the tunnel listener.
                // isAutoPlayNextVideo prefers the tunnel listener's value whenever one is set.
                override fun onAutoPlayNextChanged(enabled: Boolean) {
                    eventsManager.onAutoNextVideoClick(enabled)
                    autoNextVideo = enabled
                    tunnelListener?.saveAutoPlayNextVideo(enabled)
                }
            })
        }
    }

    /**
     * Retry and back map to RETRY and BACK_ARROW item clicks. updateButton runs once at build time
     * and again in onError once an exception is known. onError casts the customizer to
     * ErrorCustomizer, so an override must keep that customizer type.
     */
    protected open fun initErrorLayout(context: Context): InterruptionLayout {
        return InterruptionLayout(
            context = context,
            customizer = ErrorCustomizer(context, R.id.ftv_player_error),
            listener = object : InterruptionComponent.Listener {
                override fun onButtonClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.RETRY)
                }

                override fun onBackClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.BACK_ARROW)
                }

                override fun onFullScreenClick() {
                    this@FtvUiManager.onFullscreenClick()
                }

                override fun isZoomed() = listener?.isZoomed() ?: false
            }).also {
            it.updateButton()
        }
    }

    /**
     * When onClickListener is given, it handles the click. Because onClick returns Unit, the ?:
     * run branch fires only when no listener was passed, and that branch sends a PLAY item click
     * instead. init builds the launcher without a listener; setLauncher passes one.
     */
    protected fun initLauncherView(
        context: Context,
        onClickListener: View.OnClickListener? = null
    ): View {
        return ImageButton(context).apply {
            layoutParams = getPlayButtonLayoutParams()
            background = null
            setImageResource(R.drawable.ftv_player_ic_play_ripple)
            setOnClickListener {
                onClickListener?.onClick(this@apply) ?: run {
                    listener?.onItemClick(FtvPlayerControllerButton.PLAY)
                }
            }
            id = R.id.ftv_player_launcher
            contentDescription = context.getString(R.string.ftv_player_desc_play_autostart_false)
        }
    }

    /**
     * A play-again click forwards PLAY_AGAIN to the listener and also reports the click to
     * eventsManager with false.
     */
    protected open fun initPlayAgainView(context: Context): PlayAgainLayout {
        return PlayAgainLayout(context).apply {
            internalPlayAgainListener = (object : InternalPlayAgainListener {
                override fun onPlayAgainClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.PLAY_AGAIN)
                    eventsManager.onPlayAgainClick(false)
                }

                override fun onBackArrowClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.BACK_ARROW)
                }

                override fun onFullScreenClick() {
                    this@FtvUiManager.onFullscreenClick()
                }
            })
        }
    }

    /**
     * Picks the button from the stored display mode: FULLSCREEN_OUT in Fullscreen, otherwise
     * FULLSCREEN_IN. FULLSCREEN_IN is also sent before any mode is known.
     */
    private fun onFullscreenClick() {
        val fullscreenListener = if (isInFullscreenMode()) {
            FtvPlayerControllerButton.FULLSCREEN_OUT
        } else {
            FtvPlayerControllerButton.FULLSCREEN_IN
        }
        listener?.onItemClick(fullscreenListener)
    }

    /**
     * RELOAD is sent from the main button. Unlike the error layout, the button is not refreshed
     * here; onMediaStarted gives the customizer the video and then refreshes both button and
     * message.
     */
    protected open fun initTokenAlmostExpiredLayout(context: Context): InterruptionLayout {
        return InterruptionLayout(
            context = context,
            customizer = TokenAlmostExpiredCustomizer(
                context,
                R.id.ftv_player_token
            ),
            listener = object : InterruptionComponent.Listener {
                override fun onButtonClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.RELOAD)
                }

                override fun onBackClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.BACK_ARROW)
                }

                override fun onFullScreenClick() {
                    this@FtvUiManager.onFullscreenClick()
                }

                override fun isZoomed() = listener?.isZoomed() ?: false
            }
        )
    }

    /**
     * Reads attributes from the field that init sets before calling this. The controller's events
     * are passed on through buildControllerListener.
     */
    override fun initControllerView(): FtvControllerView {
        return FtvControllerView(context).apply {
            playerAttrs = attributes
            listener = buildControllerListener()
            // Ability to specialize the Chromecast View
            val colorStateList = ContextCompat.getColorStateList(context, R.color.ftv_player_internal_cast_button_tint_color_selector)
            setMediaRouteButton(this@FtvUiManager.listener?.getMediaRouteButton(context, colorStateList!!))

            init(this@FtvUiManager.eventsManager)
            setOfflineProvider(offlineProvider)
        }
    }

    /**
     * Wrap-content size, centred in the frame, so the launcher sits in the middle of the player.
     */
    private fun getPlayButtonLayoutParams() = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER
    }

    /**
     * The controller is told about the change at once. Adding or removing the loader is posted to
     * the parent's queue, so it runs on the UI thread after the current pass. The parent check
     * avoids adding a view that already has a parent, which Android rejects with
     * IllegalStateException. With no parent set, only the controller notification takes effect.
     */
    private fun setLoaderVisibility(visibility: Int) {
        controllerView.onLoaderDisplayed(visibility == View.VISIBLE)
        parentView?.post {
            if (visibility == View.VISIBLE) {
                if (loaderView.parent == null) {
                    parentView?.addView(loaderView)
                }
            } else {
                parentView?.removeView(loaderView)
            }
        }
    }

    /**
     * Replaces whatever is in the widgets frame with a new launcher whose clicks go to
     * onClickListener.
     */
    override fun setLauncher(
        ftvPlayerFrameLayout: FtvPlayerFrameLayout,
        onClickListener: View.OnClickListener,
    ) {
        val launcher = initLauncherView(context, onClickListener)
        ftvPlayerFrameLayout?.mWidgetsFrameLayout?.removeAllViews()
        ftvPlayerFrameLayout?.mWidgetsFrameLayout?.addView(launcher)
    }

    private fun isInFullscreenMode(): Boolean = displayMode == DisplayMode.Fullscreen

    /**
     * Init the TunnelView with the adapter of the given listener.
     * It also selects the position of the given video in the adapter.
     *
     * @param ftvTunnelListener provides the adapter.
     * @param ftvMedia Used to retrieve the position of the selected video.
     */
    override fun setTunnelListener(ftvTunnelListener: FtvTunnelListener?, ftvMedia: FtvVideo) {
        // Stored even when the adapter is rejected below, so the auto-next setting and
        // isAutoPlayNextVideo still use this listener.
        tunnelListener = ftvTunnelListener

        val adapter = ftvTunnelListener?.getAdapter()
        if (adapter != null) {
            // Accepted counts run from 1 to getMaxNbItem. With a max of 10, a count of 0 or 11
            // logs an error and exactly 1 logs a warning; both hide the tunnel. A count of 5
            // selects the media's position, when the listener returns one, and then initialises
            // the tunnel.
            if (adapter.itemCount !in 1..adapter.getMaxNbItem()) {
                Log.e(
                    LOG_TAG,
                    "Unable to init tunnelView : the number of item isn't supported ${adapter.itemCount}"
                )
                hideTunnelView()
            } else if (adapter.itemCount == 1) {
                Log.w(
                    LOG_TAG,
                    "Hiding tunnelView : the number of item isn't relevant ${adapter.itemCount}"
                )
                hideTunnelView()
            } else {
                ftvMedia?.let { media ->
                    tunnelListener?.getVideoPosition(media)
                        ?.let { position ->
                            adapter.selectedVideoPosition = position
                        }
                }
                playerControllerView.initTunnelView(adapter)
            }
        } else {
            hideTunnelView()
        }
    }

    /** Disables the tunnel view of the controller */
    private fun hideTunnelView() {
        playerControllerView.disableTunnelView()
    }

    override fun onBufferingStart() {
        setLoaderVisibility(View.VISIBLE)
    }

    override fun onBufferingEnd() {
        setLoaderVisibility(View.GONE)
    }

    /**
     * Swaps only away from the opposite controller. It moves to the countdown only while the
     * player controller is current, and back only while the countdown is current, so repeating a
     * call changes nothing. controllerView and currentView always move together.
     */
    private fun switchController(switchOnCountdownView: Boolean) {
        if (switchOnCountdownView && currentView == playerControllerView) {
            controllerView = countdownView
            currentView = controllerView
        } else if (!switchOnCountdownView && currentView == countdownView) {
            controllerView = playerControllerView
            currentView = controllerView
        }
    }

    /**
     * Only the switch to the countdown happens here; disable() switches back. The countdown value
     * is updated even when displayCountdown is false.
     */
    override fun displayMidrollCountdown(displayCountdown: Boolean, timeInSeconds: Int) {
        if (displayCountdown) {
            switchController(true)
        }
        countdownView.updateCountdown(timeInSeconds)
    }

    override fun onPositionUpdated(position: Int, duration: Int, percentBuffered: Int?) {
        playerControllerView.onPositionUpdated(position, duration, percentBuffered)
    }

    /**
     * Each listed screen gets the item so that its own controls match the controller. The cast
     * overlay receives it only if the overlay exists.
     */
    override fun addControllerItem(controllerItem: FtvPlayerControllerItem) {
        playerControllerView.addControllerItem(controllerItem)
        errorLayout.addControllerItem(controllerItem)
        tokenAlmostExpiredLayout.addControllerItem(controllerItem)
        castOverlayView?.addControllerItem(controllerItem)
        playAgainLayout.addControllerItem(controllerItem)
        recommendationLayout.addControllerItem(controllerItem)
    }

    override fun removeControllerItem(controllerItem: FtvPlayerControllerItem) {
        playerControllerView.removeControllerItem(controllerItem)
        errorLayout.removeControllerItem(controllerItem)
        tokenAlmostExpiredLayout.removeControllerItem(controllerItem)
        recommendationLayout.removeControllerItem(controllerItem)
        castOverlayView?.removeControllerItem(controllerItem)
    }

    /**
     * Goes to controllerView, which is the countdown view while a midroll countdown is current.
     */
    override fun setMetadataListener(liveMetadataListener: LiveMetadataListener?) {
        controllerView.setLiveMetadataListener(liveMetadataListener)
    }

    override fun showClickthrough(show: Boolean) {
        playerControllerView.showClickThrough(show)
    }

    /**
     * A null device name is passed on as an empty string.
     */
    override fun updateCastOverlay(deviceName: String?, isCastConnected: Boolean) {
        castOverlayView?.updateUI(deviceName ?: "", isCastConnected)
    }

    /**
     * When the overlay is null, the as? cast yields null and currentView is set to null.
     */
    override fun onCastConnected(ftvMedia: FtvVideo) {
        ftvMedia?.let { castOverlayView?.setPlayerVideo(it) }
        currentView = castOverlayView as? View
    }

    /**
     * While the settings screen is attached and visible, a toggle goes back to the controller
     * instead of running the base toggle.
     */
    override fun toggle() {
        if (settingsLayout.parent != null && settingsLayout.visibility == View.VISIBLE) {
            currentView = controllerView
            return
        } else {
            super.toggle()
        }
    }

    /**
     * Checks the accessibility, settings and eco-mode screens in that order. The first one that is
     * attached and visible is left by going back to the controller, and true tells the caller the
     * press was consumed. False means none of them was open.
     */
    override fun onBackPressed(): Boolean {
        if (accessibilityLayout.parent != null && accessibilityLayout.visibility == View.VISIBLE) {
            currentView = controllerView
            return true
        }
        if (settingsLayout.parent != null && settingsLayout.visibility == View.VISIBLE) {
            currentView = controllerView
            return true
        }
        if (ecoModeLayout.parent == null || ecoModeLayout.visibility != View.VISIBLE) {
            return false
        }
        currentView = controllerView
        return true
    }

    /**
     * The play-again background is set as well, so a later swap to play-again in
     * onDisplayModeChanged already has its image. The list from recommendationListener, which may
     * be null, is both displayed and reported to eventsManager.
     */
    override fun onShowRecommendationScreen(
        backgroundImageUrl: String?,
        currentProgramTitle: String?
    ) {
        playAgainLayout.backgroundImageUrl = backgroundImageUrl
        val recommendations = recommendationListener?.getRecommendations()
        recommendationLayout.apply {
            visibility = View.VISIBLE
            setRecommendations(recommendationItems = recommendations)
            setCurrentVideoImageUrl(backgroundImageUrl)
            setCurrentProgramTitle(currentProgramTitle)
            refreshDisplay()
        }
        currentView = recommendationLayout
        eventsManager.onRecommendationDisplayed(recommendations)
    }

    /**
     * The recommendation layout is filled but left hidden. onDisplayModeChanged checks its
     * recommendations when the player goes fullscreen.
     */
    override fun onShowPlayAgainScreen(backgroundImageUrl: String?, currentProgramTitle: String?) {
        playAgainLayout.backgroundImageUrl = backgroundImageUrl
        playAgainLayout.refreshDisplay()
        playAgainLayout.visibility = View.VISIBLE

        // init recommendations as we want the infos to be available if we switch to fullscreen
        val nextVideosRecommendations = recommendationListener?.getRecommendations()
        recommendationLayout.setRecommendations(recommendationItems = nextVideosRecommendations)
        recommendationLayout.setCurrentVideoImageUrl(backgroundImageUrl)
        recommendationLayout.setCurrentProgramTitle(currentProgramTitle)
        currentView = playAgainLayout
        // Any non-null list, even an empty one, is reported as FULLSCREEN_DISABLED. Only a null
        // list gives NO_DATA_RECEIVED.
        val cause = nextVideosRecommendations?.let { NoRecommendationCause.FULLSCREEN_DISABLED }
            ?: NoRecommendationCause.NO_DATA_RECEIVED
        eventsManager.onRecommendationNotDisplayed(cause, nextVideosRecommendations)
    }

    override fun setRecommendationListener(listener: FtvRecommendationListener?) {
        recommendationListener = listener
    }

    /**
     * The custom play icon is read from recommendationListener at each call, so a listener set
     * later still applies. The icon is null when no listener is set.
     */
    protected open fun initRecommendationLayout(context: Context): RecommendationLayout {
        return RecommendationLayout(context).apply {
            setInternalRecommendationListener(object : InternalRecommendationListener {
                override fun onRecommendationClick(recommendation: Recommendation) {
                    this@FtvUiManager.listener?.onRecommendationSelected(recommendation)
                }

                override fun onBackArrowClick() {
                    this@FtvUiManager.listener?.onItemClick(FtvPlayerControllerButton.BACK_ARROW)
                }

                override fun onFullScreenClick() {
                    this@FtvUiManager.onFullscreenClick()
                }

                override fun onCurrentVideoClick() {
                    this@FtvUiManager.listener?.onPlayAgainCurrentVideo()
                }

                override fun getCustomPlayIcon(): Int? {
                    return recommendationListener?.getCustomPlayIcon()
                }
            })
        }
    }

    override fun onActivityResumed() {}

    override fun onPlayerNotVisible() {}

    /**
     * Entering PiP hides the whole parent view. The parent is shown again if the last state is an
     * error or the token screen is current, so those screens stay visible in the small window.
     * Leaving PiP makes the parent visible.
     */
    override fun onPictureInPictureModeChanged(inPictureInPicture: Boolean) {
        setParentViewVisible(!inPictureInPicture)
        errorLayout.onPictureInPictureModeChanged(inPictureInPicture)
        tokenAlmostExpiredLayout.onPictureInPictureModeChanged(inPictureInPicture)

        if (inPictureInPicture) {
            if (currentPlayerState.isError || currentView == tokenAlmostExpiredLayout) {
                setParentViewVisible(true)
            }
        }
    }

    /**
     * Does nothing when no parent is attached.
     */
    private fun setParentViewVisible(visible: Boolean) {
        parentView?.apply { visibility = if (visible) View.VISIBLE else View.GONE }
    }

    override fun onDisplayModeChanged(displayMode: DisplayMode) {
        // Recommendations are only displayed in fullscreen, the play again screen otherwise
        val recommendations = recommendationListener?.getRecommendations()
        // Going fullscreen after a video ended, with a non-empty list already loaded into the
        // recommendation layout, swaps play-again for recommendations. Leaving fullscreen while
        // the recommendation layout is attached and visible does the reverse and reports
        // FULLSCREEN_DISABLED. The list fetched above only feeds these events.
        if (displayMode == DisplayMode.Fullscreen && !recommendationLayout.recommendations.isNullOrEmpty() && videoEndReached) {
            playAgainLayout.visibility = View.GONE
            recommendationLayout.apply {
                visibility = View.VISIBLE
                refreshDisplay()
            }
            currentView = recommendationLayout
            eventsManager.onRecommendationDisplayed(recommendations)
        } else if (displayMode != DisplayMode.Fullscreen && recommendationLayout.parent != null && recommendationLayout.visibility == View.VISIBLE) {
            recommendationLayout.visibility = View.GONE
            playAgainLayout.apply {
                visibility = View.VISIBLE
                refreshDisplay()
            }
            currentView = playAgainLayout
            eventsManager.onRecommendationNotDisplayed(
                cause = NoRecommendationCause.FULLSCREEN_DISABLED,
                fallbackRecommendations = recommendations
            )
        }
        // Stored only after the swap checks, which use the parameter. From here on,
        // isInFullscreenMode reads this field.
        this.displayMode = displayMode

        // The controller, countdown, end screens and interruption screens are then told the new
        // mode, whichever branch ran. The accessibility screen only receives a fullscreen flag.
        playerControllerView.onDisplayModeChanged(displayMode)
        countdownView.onDisplayModeChanged(displayMode)
        accessibilityLayout.setFullScreenEnabled(displayMode == DisplayMode.Fullscreen)
        recommendationLayout.onDisplayModeChanged(displayMode)
        playAgainLayout.onDisplayModeChanged(displayMode)
        errorLayout.onDisplayModeChanged(displayMode)
        tokenAlmostExpiredLayout.onDisplayModeChanged(displayMode)
    }

    override fun onAudioSelected(format: TrackFormat) {
        accessibilityLayout.onAudioTrackSelected(format)
    }

    override fun onSubtitleSelected(format: TrackFormat) {
        accessibilityLayout.onSubtitlesTrackSelected(format)
    }

    override fun onAudioDetected(list: ArrayList<TrackFormat>) {
        playerControllerView.onAudioTrackDetected(list)
        accessibilityLayout.onAudioTrackDetected(list)
    }

    /**
     * The accessibility screen also receives the current fullscreen flag together with the
     * subtitle list.
     */
    override fun onSubtitleDetected(list: ArrayList<TrackFormat>) {
        playerControllerView.onSubtitlesTrackDetected(list)
        accessibilityLayout.onSubtitlesTrackDetected(list, isInFullscreenMode())
    }

    /**
     * clipChildren false lets child views draw outside the parent's bounds. The flag is set before
     * the base class receives the parent.
     */
    override fun setParent(parentView: ViewGroup) {
        parentView?.clipChildren = false
        super.setParent(parentView)
    }

    /**
     * Only SETTINGS and ECO_MODE open a screen here; any other button changes nothing in this
     * method.
     */
    override fun processItemClick(button: FtvPlayerControllerButton) {
        if (button == FtvPlayerControllerButton.SETTINGS) {
            currentView = settingsLayout
        }

        if (button == FtvPlayerControllerButton.ECO_MODE) {
            currentView = ecoModeLayout
        }
    }

    override fun onStateChanged(state: FtvPlayerState, media: FtvVideo) {
        this.currentPlayerState = state
        // Branches are checked in order, so a state that matches several flags takes the first one
        // that matches.
        when {
            state.isReady -> {
                currentView = launcherView
            }

            state is FtvPlayerState.ENDED -> {
                // The video reached its end, a next video exists, auto-play is on and autoStart is
                // set: the loader becomes current. With autoStart off and everything else true,
                // neither end-screen branch matches, so the launcher is used.
                if (state.cause == StopCause.VideoEndReached &&
                    listener?.hasNextVideo() == true &&
                    isAutoPlayNextVideo() &&
                    attributes.autoStart
                ) {
                    currentView = loaderView
                } else if (state.cause == StopCause.VideoEndReached && (listener?.hasNextVideo() == false || !isAutoPlayNextVideo())) {
                    val nextVideosRecommendations = recommendationListener?.getRecommendations()
                    val imageUrl = media?.infoOeuvre?.image
                    val programTitle = media?.infoOeuvre?.title

                    if (nextVideosRecommendations.isNullOrEmpty() || displayMode != DisplayMode.Fullscreen) {
                        onShowPlayAgainScreen(
                            backgroundImageUrl = imageUrl,
                            currentProgramTitle = programTitle,
                        )
                    } else {
                        onShowRecommendationScreen(
                            backgroundImageUrl = imageUrl,
                            currentProgramTitle = programTitle,
                        )
                    }
                } else {
                    // Any other stop cause, or a missing listener with auto-play on, falls back to
                    // the launcher.
                    currentView = launcherView
                }
            }

            state.isLoaded || state.isLoading || state.isCreated -> {
                currentView = loaderView
            }

            // In PiP the parent is made visible first, so the error screen is not left inside a
            // hidden parent. doAutoFocus is then applied to the error layout.
            state.isError -> {
                if (listener?.isInPiPMode() == true) {
                    setParentViewVisible(true)
                }
                currentView = errorLayout
                AccessibilityUtils.doAutoFocus(errorLayout)
            }

            state.isPlaying -> {
                currentView = controllerView
            }
        }

        // Runs after the when, so a loaded state both keeps the loader current and prepares the
        // seekbar. media must be non-null here.
        if (state.isLoaded) {
            playerControllerView.prepareSeekbarProgress(ftvVideo = media!!)
        }
    }

    override fun onShowAccessibilityClick() {
        currentView = accessibilityLayout
    }

    /**
     * The exception is pushed into the error customizer before the button and message are
     * refreshed, so both reflect it. The retry event is reported only when the exception allows a
     * retry.
     */
    override fun onError(exception: FtvPlayerException, currentFtvMedia: FtvVideo?) {
        (errorLayout.customizer as ErrorCustomizer).setException(exception)
        errorLayout.updateButton()
        errorLayout.updateMessage()
        if (exception.canRetry()) {
            eventsManager.onShowRetryButton(exception)
        }
    }

    override fun onNewVideoSet(ftvMedia: FtvVideo) {
        // Clears per-video state so the previous video's recommendations, track lists and end flag
        // do not carry over.
        recommendationLayout.clear()
        videoEndReached = false
        accessibilityLayout.clear()
        val adapter = tunnelListener?.getAdapter()
        if (adapter != null) {
            val newPosition = tunnelListener?.getVideoPosition(ftvMedia)
            // Null or negative positions leave the selection unchanged. Both the old row and the
            // new row are notified so each one redraws. For example, moving from 2 to 5 refreshes
            // rows 2 and 5, and the tunnel then scrolls to 5.
            if (newPosition != null && newPosition >= 0) {
                val currentPosition = adapter.selectedVideoPosition
                adapter.selectedVideoPosition = newPosition
                adapter.notifyItemChanged(currentPosition)
                adapter.notifyItemChanged(newPosition)
                scrollTunnelViewToItem(newPosition)
            }
        }
        castOverlayView?.setPlayerVideo(ftvMedia)
    }

    /**
     * Resets the end flag and gives the controller the skip-intro, skip-recap and coming-next
     * data. The token screen's customizer, cast to TokenAlmostExpiredCustomizer, receives the new
     * video before its button and message are refreshed.
     */
    override fun onMediaStarted(ftvMedia: FtvVideo) {
        videoEndReached = false
        playerControllerView.updateVideo(ftvMedia)
        val skipIntroSection = ftvMedia.infoOeuvre?.skipIntro
        val skipRecapSection = ftvMedia.infoOeuvre?.skipRecap
        playerControllerView.initSkipSectionViews(skipIntroSection, skipRecapSection, ftvMedia.infoOeuvre?.comingNext)
        (tokenAlmostExpiredLayout.customizer as TokenAlmostExpiredCustomizer).video = ftvMedia
        tokenAlmostExpiredLayout.updateButton()
        tokenAlmostExpiredLayout.updateMessage()
    }

    override fun onMediaPlaying() {
        playerControllerView.onMediaPlaying()
        countdownView.onMediaPlaying()
    }

    /**
     * The loader is removed on pause even if buffering had added it.
     */
    override fun onMediaPaused(pauseReason: PauseCause?) {
        setLoaderVisibility(View.GONE)
        playerControllerView.onMediaPaused()
        countdownView.onMediaPaused()
    }

    override fun onFirstImpression(ftvMedia: FtvVideo) {
        // A media without a live flag counts as not live.
        isPlayingLive = ftvMedia.media?.live ?: false
        settingsLayout.onMediaPlayingStarted(isPlayingLive)
        val settingsButton = FtvPlayerControllerItem.SETTINGS
        val isItemEnabled =  playerControllerView.isControllerItemEnabled(settingsButton)
        // If the settings screen has nothing to show for this media, the SETTINGS item is removed.
        // Otherwise the item is added again only when the controller reports it enabled.
        if (!settingsLayout.shouldBeVisible()) {
            playerControllerView.removeControllerItem(settingsButton)
        } else if (isItemEnabled) {
            playerControllerView.addControllerItem(settingsButton)
        }
        currentView = controllerView
        playerControllerView.onMediaPlayingStarted(ftvMedia)
        countdownView.onMediaPlayingStarted(ftvMedia)
    }

    override fun onSeekDiscontinuity() {
        playerControllerView.onSeekDiscontinuity()
    }

    /**
     * In PiP the parent is forced visible before the token screen becomes current, the same
     * handling used for errors.
     */
    override fun onTokenAlmostExpired() {
        if (listener?.isInPiPMode() == true) {
            setParentViewVisible(true)
        }
        currentView = tokenAlmostExpiredLayout
    }

    override fun onMediaStopped(stopReason: StopCause, ftvSession: FtvVideoSession) {
        // Records whether playback ended by reaching the end; onDisplayModeChanged swaps to
        // recommendations only while this is true.
        videoEndReached = stopReason == StopCause.VideoEndReached
        playerControllerView.onMediaStopped()
        countdownView.onMediaStopped()
    }

    override fun onVideoHeightChanged(height: Int) {
        settingsLayout.onVideoHeightChanged(height)
    }

    override fun onVideoTracksDetected(trackFormats: ArrayList<TrackFormat>) {
        settingsLayout.onVideoTrackDetected(trackFormats)
    }

    override fun enable(isEnable: Boolean) {
        super.enable(isEnable)
        // When the manager is disabled, the player controller is still asked to show, with true.
        if (!isEnable) {
            playerControllerView.show(true)
        }
    }

    override fun disable() {
        super.disable()
        // After the base disable, a countdown that is in place is swapped back to the player
        // controller.
        switchController(false)
    }

    private fun scrollTunnelViewToItem(position: Int) {
        playerControllerView.scrollTunnelViewToItem(position)
    }

    /**
     * The tunnel listener's preference wins. Without a tunnel listener, the local autoNextVideo
     * value is used, which starts as true.
     */
    override fun isAutoPlayNextVideo() = tunnelListener?.isAutoPlayNextVideo() ?: autoNextVideo

    /**
     * Shared close handler for the settings, eco and accessibility screens: it makes the
     * controller current again and lets the controller manage focus.
     */
    protected open fun onSomeSettingsClosed() {
        currentView = controllerView
        controllerView.manageAutoFocus()
    }

    /**
     * Passes controller events to listener. Each query falls back to false when no listener is
     * set, and zoom in and zoom out map to onUserZoomIn and onUserZoomOut.
     */
    protected fun buildControllerListener(): FtvControllerView.Listener = object : FtvControllerView.Listener {

        override fun isInPiPMode(): Boolean = listener?.isInPiPMode() ?: false

        override fun onItemClick(button: FtvPlayerControllerButton) {
            listener?.onItemClick(button)
        }

        override fun onSeekEvent(position: Int, mode: UiManager.SeekMode, highLight: Highlight?) {
            listener?.onSeekEvent(position, mode, highLight)
        }

        override fun onVideoSelected(newSelected: Int) {
            listener?.onVideoSelected(newSelected)
        }

        override fun onShowAccessibilityScreen(index: Int, offset: Int) {
            listener?.onShowAccessibilityScreen(index, offset)
        }

        override fun onZoomInVideo() {
            listener?.onUserZoomIn()
        }

        override fun onZoomOutVideo() {
            listener?.onUserZoomOut()
        }

        override fun hasNextVideo() =
            listener?.hasNextVideo() ?: false

        override fun hasPreviousVideo() =
            listener?.hasPreviousVideo() ?: false

        override fun isZoomed() = listener?.isZoomed() ?: false
    }

    override fun playPause() {
        controllerView.playPause()
    }

    /**
     * Actions are built in the order backward, play, audio, forward, and backward and forward
     * appear only together. For example, playing with pausing allowed, volume on and backward
     * allowed gives four actions, using the pause and vol_off icons. Not playing with backward
     * disallowed gives two actions: play, then audio.
     */
    override fun buildPiPActionList(hasVolumeOn: Boolean): List<Pair<PiPActionType, Icon>> {
        val actions = mutableListOf<Pair<PiPActionType, Icon>>()
        val backwardButtonDisplayed = controllerView.canShowBackwardButton()
        val isPlaying = controllerView.isPlaying()

        if (backwardButtonDisplayed) {
            actions.add(
                Pair(
                    PiPActionType.BACKWARD,
                    Icon.createWithResource(context, R.drawable.ftv_player_ic_backward_with_time)
                )
            )
        }

        // Not playing uses the play icon. Playing uses pause when the video can be paused,
        // otherwise stop.
        val playPauseImage = if (!isPlaying) {
            R.drawable.ftv_player_ic_play_small
        } else {
            if (controllerView.canPauseVideo()) {
                R.drawable.ftv_player_ic_pause_small
            } else {
                R.drawable.ftv_player_ic_stop_small
            }
        }
        actions.add(
            Pair(
                PiPActionType.PLAY,
                Icon.createWithResource(context, playPauseImage)
            )
        )

        // With volume on, the vol_off drawable is used; with volume off, vol_on.
        val audioImage = if (hasVolumeOn) {
            R.drawable.ftv_player_ic_vol_off
        } else {
            R.drawable.ftv_player_ic_vol_on
        }
        actions.add(
            Pair(
                PiPActionType.AUDIO,
                Icon.createWithResource(context, audioImage)
            )
        )

        if (backwardButtonDisplayed) {
            actions.add(
                Pair(
                    PiPActionType.FORWARD,
                    Icon.createWithResource(context, R.drawable.ftv_player_ic_forward_with_time)
                )
            )
        }

        return actions
    }

    /**
     * Sprite sheets, highlights and the timeshift updates below go straight to the player
     * controller rather than to controllerView, so they reach it even while the countdown is
     * current.
     */
    override fun onSpriteSheetUpdated(spriteSheet: SpriteSheet?) {
        playerControllerView.onSpriteSheetUpdated(spriteSheet)
    }

    override fun onHighlightUpdated(highlightList: HighlightList) {
        playerControllerView.onHighlightUpdated(highlightList)
    }

    override fun onTimeshiftStateChanged(timeshiftState: TimeshiftState) {
        playerControllerView.onTimeshiftStateChanged(timeshiftState)
    }

    override fun onTimeshiftNewPrograms(programList: TimeshiftSegmentList, currentProgram: BroadcastTime) {
        playerControllerView.onTimeshiftNewPrograms(programList, currentProgram)
    }

    override fun onTimeshiftProgramChanged(currentProgram: BroadcastTime) {
        playerControllerView.onTimeshiftProgramChanged(currentProgram)
    }
}
