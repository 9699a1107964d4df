/*
 * Builds the TV player's overlay screens and swaps them inside one parent ViewGroup. The screens
 * are a loader, a controls container that hosts a controls fragment, eco-mode and audio/subtitle
 * panels, a highlight list, error and token-expiry interruptions, and play-again and
 * recommendation screens. Player callbacks (state changes, media start and stop, errors, detected
 * tracks, timeshift) arrive through the UiManager methods. Most are forwarded to the controls
 * fragment, and some choose which screen setCurrentView shows. init must run first to create the
 * fragment and screens, setParent supplies the container, and release drops the references. User
 * actions go back out through the TV listener and the events manager, while a pauseroll ad is
 * drawn in a Compose view fed by three LiveData values.
 */
package fr.telrobex.player.tv

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import fr.telrobex.player.FtvPlayerFrameLayout
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.control.FtvRecommendationListener
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.NoRecommendationCause
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.tv.controls.TvFtvPlayerAdapter
import fr.telrobex.player.tv.controls.TvFtvPlayerControlsFragment
import fr.telrobex.player.tv.ecomode.TvFtvEcoModeLayout
import fr.telrobex.player.tv.highlight.TvHighlightAccessibilityLayout
import fr.telrobex.player.tv.rows.TvFtvTunnelListener
import fr.telrobex.player.tv.subtitles.TvFtvAccessibilityLayout
import fr.telrobex.player.tv.views.TvPlayAgainLayout
import fr.telrobex.player.tv.views.TvRecommendationLayout
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.InternalRecommendationListener
import fr.telrobex.player.ui.PauserollComposeUi
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.R as UiResources
import fr.telrobex.player.ui.component.ErrorCustomizer
import fr.telrobex.player.ui.component.InterruptionComponent
import fr.telrobex.player.ui.component.TokenAlmostExpiredCustomizer
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.HighlightLocation
import fr.telrobex.player.ui.pauseroll.Pauseroll
import fr.telrobex.player.ui.views.InterruptionLayout
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.IntentUtil
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList
import java.util.ArrayList

/**
 * Open so that setCurrentView can be overridden. context, eventsManager and offlineProvider are
 * vars so that release can null them; after that, the safe calls used throughout turn most methods
 * into no-ops.
 */
internal open class TvUiManager(
    var context: Context?,
    private var eventsManager: EventsManager?,
    private var offlineProvider: FtvOfflineProvider?,
) : UiManager, PauserollComposeUi {

    companion object {
        /**
         * Limit on how many times retrySetCurrentView calls setCurrentView again; the counter goes
         * back to 0 when the limit is hit.
         */
        private const val SET_CURRENT_VIEW_MAX_RETRY_NUMBER = 3
    }

    /**
     * Pixel size used for both the width and the height of the accessibility toggle button. Being
     * lazy, it is read on first use and then cached; if context was already null at that moment,
     * the cached null makes the button 0 by 0.
     */
    private val accessibilityToggleButtonDimen by lazy {
        context?.resources?.getDimensionPixelSize(R.dimen.tv_ftv_player_seekbar_touch_exploration_toggle_button)
    }

    private var controllerView: View? = null
    private var controlFragment: TvFtvPlayerControlsFragment? = null
    private var ecoModeView: TvFtvEcoModeLayout? = null
    private var accessibilityView: TvFtvAccessibilityLayout? = null
    private var highlightAccessibilityLayout: TvHighlightAccessibilityLayout? = null
    private var recommendationLayout: TvRecommendationLayout? = null
    private var errorLayout: InterruptionLayout? = null
    private var tokenAlmostExpiredLayout: InterruptionLayout? = null
    private var playAgainLayout: TvPlayAgainLayout? = null
    private var loaderView: View? = null
    private var pauserollView: ComposeView? = null
    private var parentView: ViewGroup? = null
    /**
     * Last view requested through setCurrentView. It is recorded at once, while the attach happens
     * later in a posted runnable, and setParent replays it onto a new container.
     */
    private var currentView: View? = null
    /**
     * Number of extra setCurrentView attempts made so far; it is reset on each new video and
     * whenever the limit is reached.
     */
    private var retryCount: Int = 0
    private var recommendationListener: FtvRecommendationListener? = null
    /**
     * Set by onPlayerNotVisible and cleared by onActivityResumed; while it is true, closing a side
     * panel does not bring the controls back.
     */
    private var activityNotVisible: Boolean = false
    private var currentPlayerState: FtvPlayerState = FtvPlayerState.CREATED
    /**
     * True only when the last stop cause was MediaEndReached; onMediaStarted clears it.
     */
    private var videoEndReached: Boolean = false
    /**
     * Created on demand by setCurrentView when accessibility is enabled, and set back to null
     * there when it is not.
     */
    private var accessibilityToggleButton: Button? = null
    internal var listener: UiManager.TvListener? = null
    private var ftvVideo: FtvVideo? = null

    /**
     * State shared with the Compose pauseroll content: whether it may show, the image URL and the
     * click-through URL. Both URLs start empty. postValue hands updates to the main thread, and
     * the composable observes them through observeAsState.
     */
    private val canDisplayPauserollLiveData = MutableLiveData(false)
    private val pauserollImageUrlLiveData = MutableLiveData("")
    private val pauserollClickThroughUrlLiveData = MutableLiveData("")

    /**
     * Transparent button that toggles the controls overlay for accessibility users. The spoken
     * announcement is chosen from the overlay visibility as read before toggleControlView runs.
     */
    private fun createToggleButton() = Button(context).apply {
        contentDescription = context?.getString(UiResources.string.ftv_player_desc_show_controls)
        setOnClickListener {
            announceForAccessibility(
                if (controlFragment?.isControlsOverlayVisible() == true) {
                    context?.getString(UiResources.string.ftv_player_desc_show_controls)
                } else {
                    context?.getString(UiResources.string.ftv_player_desc_hide_controls)
                },
            )
            controlFragment?.toggleControlView()
        }
        setBackgroundColor(Color.TRANSPARENT)
        // Stays hidden until the fragment's onVideoStarted callback shows it; onVideoCompleted
        // hides it again.
        visibility = View.GONE
    }

    private fun initAccessibilityView(context: Context): TvFtvAccessibilityLayout {
        return TvFtvAccessibilityLayout(context).apply {
            // setCurrentView finds this screen's container, and reports its view type, by this id,
            // so the id must stay the same.
            id = R.id.tv_ftv_player_accessibility
        }
    }

    private fun initControllerView(context: Context): View {
        return FrameLayout(context).apply {
            // Empty container; setCurrentView places the controls fragment into it by this id.
            id = R.id.tv_ftv_player_controller
        }
    }

    private fun initEcoModeView(context: Context): TvFtvEcoModeLayout {
        return TvFtvEcoModeLayout(context).apply {
            id = R.id.tv_ftv_player_ecomode
        }
    }

    /**
     * The customizer is kept on the layout so that onError can later give it the exception. The
     * button sends RETRY to the TV listener, and the fullscreen item is removed from this layout.
     */
    private fun initErrorLayout(context: Context): InterruptionLayout {
        val errorCustomizer = ErrorCustomizer(context, id = R.id.tv_ftv_player_error)
        return InterruptionLayout(
            context,
            errorCustomizer,
            object : InterruptionComponent.Listener {
                override fun onButtonClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.RETRY)
                }
            },
        ).apply { removeControllerItem(FtvPlayerControllerItem.FULLSCREEN) }
    }

    /**
     * Returns null when accessibility is off. A request to show the highlight panel then reaches
     * setCurrentView(null), which only empties the container.
     */
    private fun initHighlightAccessibilityLayout(context: Context): TvHighlightAccessibilityLayout? {
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return null
        }
        return TvHighlightAccessibilityLayout(context).apply {
            id = R.id.tv_ftv_player_accessibility_highlights
        }
    }

    /**
     * Large indeterminate spinner centred in the container, tinted white with SRC_IN so that only
     * the spinner's own pixels take the colour.
     */
    private fun initLoaderView(context: Context): View {
        return ProgressBar(
            context,
            null,
            android.R.attr.progressBarStyleLarge,
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER
            }
            indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, R.color.tv_ftv_player_white_color),
                    BlendModeCompat.SRC_IN,
                )
            id = R.id.tv_ftv_player_loader
        }
    }

    /**
     * Clicking replays through the listener and logs the event with isPlayAgain false; the
     * recommendation screen's replay logs true instead.
     */
    private fun initPlayAgainLayout(context: Context): TvPlayAgainLayout {
        return TvPlayAgainLayout(context).apply {
            id = R.id.tv_ftv_player_play_again
            onPlayAgainClick = {
                listener?.onItemClick(FtvPlayerControllerButton.PLAY_AGAIN)
                eventsManager?.onPlayAgainClick(isPlayAgain = false)
            }
        }
    }

    /**
     * A click on the current video replays it. A click on a recommendation logs its origin label,
     * then passes it to the listener. No custom play icon is supplied.
     */
    private fun initRecommendationLayout(context: Context): TvRecommendationLayout {
        return TvRecommendationLayout(context).apply {
            id = R.id.tv_ftv_player_recommendations
            setInternalRecommendationListener(object : InternalRecommendationListener {
                override fun onCurrentVideoClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.PLAY_AGAIN)
                    eventsManager?.onPlayAgainClick(isPlayAgain = true)
                }

                override fun onRecommendationClick(recommendation: Recommendation) {
                    eventsManager?.onRecommendationClick(label = recommendation.origin)
                    listener?.onRecommendationClick(recommendation)
                }

                override fun getCustomPlayIcon(): Int? = null
            })
        }
    }

    /**
     * The button asks the listener to RELOAD. onMediaStarted later gives the customizer the
     * current video and refreshes the button and message.
     */
    private fun initTokenAlmostExpiredLayout(context: Context): InterruptionLayout {
        val tokenAlmostExpiredCustomizer = TokenAlmostExpiredCustomizer(
            context,
            id = R.id.tv_ftv_player_token,
        )
        return InterruptionLayout(
            context,
            tokenAlmostExpiredCustomizer,
            object : InterruptionComponent.Listener {
                override fun onButtonClick() {
                    listener?.onItemClick(FtvPlayerControllerButton.RELOAD)
                }
            },
        )
    }

    /**
     * Calls setCurrentView again while under the limit. With the counter at 3, the next call sets
     * it back to 0 and makes no further attempt.
     */
    private fun retrySetCurrentView(view: View?) {
        if (retryCount < SET_CURRENT_VIEW_MAX_RETRY_NUMBER) {
            retryCount++
            setCurrentView(view)
        } else {
            retryCount = 0
        }
    }

    /**
     * Return path used when the eco-mode, accessibility or highlight panel closes, and after a
     * highlight is picked. It swaps the controller back in, then refreshes the video list and the
     * focus. Nothing happens while the player is flagged as not visible.
     */
    private fun showControlsOverlay() {
        if (!activityNotVisible) {
            setCurrentView(controllerView)
            controlFragment?.updateVideoList()
            controlFragment?.updateFocus()
        }
    }

    /**
     * The caption button is enabled only when the accessibility layout says it can show; this is
     * re-checked after each audio or subtitle detection.
     */
    private fun updateCaptionButton() {
        controlFragment?.updateCaptionButton(accessibilityView?.canShowLayout() == true)
    }

    private fun updateEcoButton() {
        controlFragment?.updateEcoButton()
    }

    /**
     * Always an empty list, so no picture-in-picture actions are offered.
     */
    override fun buildPiPActionList(audioOn: Boolean) = emptyList<Nothing>()

    /**
     * Hides the whole container without removing its children; enable shows it again and ignores
     * midrollFinished.
     */
    override fun disable() {
        parentView?.visibility = View.GONE
    }

    override fun enable(midrollFinished: Boolean) {
        parentView?.visibility = View.VISIBLE
    }

    /**
     * Creates the controls fragment with its callbacks and connects the adapter's seek and click
     * callbacks. It then passes the events manager, attributes and offline provider to the
     * fragment and builds each screen. If context is already null, only the fragment is set up and
     * every screen stays null, so later setCurrentView calls can only empty the container.
     */
    override fun init(attrs: FtvPlayerAttrs) {
        controlFragment = TvFtvPlayerControlsFragment.newInstance(
            object : TvFtvPlayerControlsFragment.Listener {
                // Reports touch exploration only while a context is still held and accessibility
                // is enabled.
                override fun isTouchExplorationEnabled() =
                    context?.let { AccessibilityUtils.isAccessibilityEnabled(it) } == true

                override fun onAccessibilityOpen() {
                    // Logs the audio and subtitle track counts before the panel opens. This is
                    // skipped when the layout is missing, but the view switch is attempted either
                    // way.
                    accessibilityView?.let {
                        eventsManager?.onShowAccessibilityScreen(
                            it.getAudioTrackNumber(),
                            it.getSubtitleTrackNumber(),
                        )
                    }
                    setCurrentView(accessibilityView)
                }

                override fun onEcoModeOpen() {
                    setCurrentView(ecoModeView)
                }

                // Keeps the toggle button's spoken label opposite to the overlay state: when the
                // controls hide, the label offers to show them.
                override fun onHideControls() {
                    accessibilityToggleButton?.contentDescription = context?.getString(UiResources.string.ftv_player_desc_show_controls)
                }

                override fun onShowControls() {
                    accessibilityToggleButton?.contentDescription = context?.getString(UiResources.string.ftv_player_desc_hide_controls)
                }

                override fun onShowHighlightAccessibilityLayout(highlights: List<Highlight>?) {
                    // A null list leaves the current view in place; an empty list still opens the
                    // panel.
                    if (highlights == null) {
                        return
                    }

                    setCurrentView(highlightAccessibilityLayout)
                    // Both closing the panel and picking a highlight return to the controls;
                    // picking first seeks, with PANEL as the location.
                    highlightAccessibilityLayout?.show(object : TvHighlightAccessibilityLayout.Listener {
                        override fun onClosed() {
                            showControlsOverlay()
                        }

                        override fun onHighlightSelected(highlight: Highlight) {
                            controlFragment?.seekToHighlight(
                                highlight = highlight,
                                location = HighlightLocation.PANEL,
                            )
                            showControlsOverlay()
                        }
                    }, highlights)
                }

                override fun onVideoCompleted() {
                    accessibilityToggleButton?.visibility = View.GONE
                }

                override fun onVideoStarted() {
                    accessibilityToggleButton?.let { button ->
                        button.visibility = View.VISIBLE
                        // Focus is requested 320 ms after the button becomes visible, not at once.
                        button.postDelayed({ button.requestFocus() }, 320L)
                    }
                }

                override fun onZappingVideoSet(video: FtvVideo, rowTitle: String?) {
                    listener?.onZappingVideoSet(video, rowTitle)
                }
            },
        )

        // Seek steps and hide requests go back into the fragment, while clicks and seek start,
        // stop and target go out to the TV listener.
        controlFragment?.setTvAdapterListener(object : TvFtvPlayerAdapter.Listener {

            // Falls back to NULL once the fragment reference has been dropped.
            override val seekMode: UiManager.SeekMode get() = controlFragment?.getSeekMode() ?: UiManager.SeekMode.NULL

            override fun hideControls() {
                controlFragment?.hideControlsOverlay(true)
            }

            override fun onBackward() {
                controlFragment?.seekStep(forward = false)
            }

            override fun onForward() {
                controlFragment?.seekStep(forward = true)
            }

            override fun onItemClick(button: FtvPlayerControllerButton) {
                listener?.onItemClick(button)
            }

            override fun onSeekTo(position: Int, mode: UiManager.SeekMode, highlight: Highlight?) {
                listener?.onSeekTo(position, mode, highlight)
            }

            override fun onStartSeeking() {
                listener?.onStartSeeking()
            }

            override fun onStopSeeking() {
                listener?.onStopSeeking()
            }
        })
        controlFragment?.setEventsManager(eventsManager)
        controlFragment?.setAttributes(attrs)
        controlFragment?.setOfflineProvider(offlineProvider)

        // Each screen is built once here and reused on every switch; none is created again until
        // init runs again.
        context?.let {
            errorLayout = initErrorLayout(it)
            tokenAlmostExpiredLayout = initTokenAlmostExpiredLayout(it)
            loaderView = initLoaderView(it)
            controllerView = initControllerView(it)
            ecoModeView = initEcoModeView(it)
            accessibilityView = initAccessibilityView(it)
            recommendationLayout = initRecommendationLayout(it)
            highlightAccessibilityLayout = initHighlightAccessibilityLayout(it)
            playAgainLayout = initPlayAgainLayout(it)
        }
    }

    /**
     * Binds the ad composable to the three LiveData values, so it recomposes whenever
     * onAdsPauserollStarted, onMediaPlaying or preloadPauserollImage posts a new value. The live,
     * playing and show-controls flags are fixed values on this player.
     */
    override fun initPauserollView(
        adsPauserollView: ComposeView,
        imageUrl: String,
        onPreloadError: () -> Unit,
        onPreloadSuccess: () -> Unit,
        onPauserollHidden: () -> Unit,
    ) {
        // postValue delivers later on the main thread, so the first composition may see the
        // previous URL and then recompose with this one.
        pauserollImageUrlLiveData.postValue(imageUrl)
        pauserollView = adsPauserollView
        adsPauserollView.setContent {
            val canDisplayPauseroll by canDisplayPauserollLiveData.observeAsState()
            val pauserollImageUrl by pauserollImageUrlLiveData.observeAsState()
            val pauserollClickThroughUrl by pauserollClickThroughUrlLiveData.observeAsState()

            // A pauseroll click resumes playback with PLAY, hides the ad, restores focus to the
            // fragment and hides the overlay. On a preload error, the URL is cleared with a direct
            // assignment before the caller's callback runs. A click-through opens the URL only
            // while a context is held.
            Pauseroll(
                imageUrl = pauserollImageUrl,
                isLive = false,
                showPauseroll = canDisplayPauseroll == true,
                videoOrPauserollPlaying = true,
                showControls = false,
                onPauserollClick = {
                    listener?.onItemClick(FtvPlayerControllerButton.PLAY)
                    canDisplayPauserollLiveData.postValue(false)
                    controlFragment?.updateFocus()
                    controlFragment?.hideControlsOverlay(false)
                },
                onControlsShown = { },
                onClickThroughClick = {
                    pauserollClickThroughUrl?.let { url -> context?.let { IntentUtil.openUrl(it, url) } }
                },
                onPreloadImageError = {
                    pauserollImageUrlLiveData.value = ""
                    onPreloadError()
                },
                onPreloadImageSuccess = onPreloadSuccess,
                onPauserollHidden = onPauserollHidden,
            )
        }
    }

    override fun onActivityResumed() {
        activityNotVisible = false
    }

    /**
     * Allows the pauseroll to show, stores its click-through URL and moves focus to the ad view.
     */
    override fun onAdsPauserollStarted(clickThroughUrl: String) {
        canDisplayPauserollLiveData.postValue(true)
        pauserollClickThroughUrlLiveData.postValue(clickThroughUrl)
        pauserollView?.requestFocus()
    }

    /**
     * Stores the tracks in the accessibility panel first, so the caption button check that follows
     * sees them.
     */
    override fun onAudioDetected(tracks: ArrayList<TrackFormat>) {
        accessibilityView?.onAudioTrackDetected(tracks)
        updateCaptionButton()
    }

    override fun onAudioSelected(track: TrackFormat) {
        accessibilityView?.onAudioTrackSelected(track)
    }

    override fun onBufferingEnd() {
        controlFragment?.onBufferingEnd()
    }

    override fun onBufferingStart() {
        controlFragment?.onBufferingStart()
    }

    /**
     * Fills the error layout from the exception; the switch to that screen comes from
     * onStateChanged when it gets an error state. The retry-button event is logged only for
     * exceptions that allow a retry.
     */
    override fun onError(exception: FtvPlayerException, video: FtvVideo?) {
        (errorLayout?.customizer as? ErrorCustomizer)?.setException(exception)
        errorLayout?.updateButton()
        errorLayout?.updateMessage()
        // Moves accessibility focus to the error layout after its button and message have been
        // refreshed.
        AccessibilityUtils.doAutoFocus(errorLayout)
        controlFragment?.onError(exception.code, exception.message)
        if (exception.canRetry()) {
            eventsManager?.onShowRetryButton(exception)
        }
    }

    /**
     * Only the media duration is passed on, and it may be null.
     */
    override fun onFirstImpression(ftvVideo: FtvVideo) {
        controlFragment?.onFirstImpression(ftvVideo.media?.duration)
    }

    /**
     * Not part of UiManager: lets a caller seek to a highlight with a location of its own, outside
     * the highlight panel.
     */
    fun onHighlightSelected(highlight: Highlight, highlightLocation: HighlightLocation) {
        controlFragment?.seekToHighlight(highlight, highlightLocation)
    }

    override fun onHighlightUpdated(highlightList: HighlightList) {
        controlFragment?.onHighlightUpdated(highlightList)
    }

    override fun onMediaPaused(cause: PauseCause?) {
        controlFragment?.onMediaPaused(cause)
    }

    /**
     * Any return to playback hides the pauseroll.
     */
    override fun onMediaPlaying() {
        controlFragment?.onMediaPlaying()
        canDisplayPauserollLiveData.postValue(false)
    }

    /**
     * Clears the end flag and remembers the video. It also prepares the token-expiry screen for
     * this video, so it is ready if onTokenAlmostExpired is called.
     */
    override fun onMediaStarted(media: FtvVideo) {
        if (media is FtvVideo) {
            videoEndReached = false
            ftvVideo = media
            controlFragment?.onMediaStarted(ftvVideo = media)
            (tokenAlmostExpiredLayout?.customizer as? TokenAlmostExpiredCustomizer)?.video = media
            tokenAlmostExpiredLayout?.updateButton()
            tokenAlmostExpiredLayout?.updateMessage()
        }
    }

    /**
     * isAutoPlayNextVideo is always true here, so no end screen appears while the listener reports
     * a next video. Otherwise only a natural end shows one. Example: the user stops mid-video,
     * videoEndReached is false and nothing is shown. If the video ends with no next video and no
     * recommendations, the play-again screen and a NO_DATA_RECEIVED event follow.
     */
    override fun onMediaStopped(cause: StopCause, playerSession: FtvVideoSession) {
        videoEndReached = StopCause.MediaEndReached == cause
        controlFragment?.onMediaStopped(cause)
        if (isAutoPlayNextVideo() && listener?.hasNextVideo() == true) {
            return
        }

        if (videoEndReached) {
            val recommendations = recommendationListener?.getRecommendations()
            // A null list and an empty list both count as no recommendations; the event still
            // receives whatever list was returned.
            if (recommendationListener?.getRecommendations().isNullOrEmpty()) {
                onShowPlayAgainScreen(backgroundImageUrl = null, currentProgramTitle = null)
                eventsManager?.onRecommendationNotDisplayed(
                    cause = NoRecommendationCause.NO_DATA_RECEIVED,
                    fallbackRecommendations = recommendations,
                )
            } else {
                // The image and title come from the stopped session's video.
                onShowRecommendationScreen(
                    playerSession.video.infoOeuvre?.image,
                    playerSession.video.infoOeuvre?.title,
                )
                eventsManager?.onRecommendationDisplayed(recommendations)
            }
        }
    }

    /**
     * A new video gets a fresh retry count and the spinner.
     */
    override fun onNewVideoSet(video: FtvVideo) {
        retryCount = 0
        setCurrentView(loaderView)
    }

    override fun onPlayerNotVisible() {
        activityNotVisible = true
    }

    /**
     * The buffer percentage is not passed on.
     */
    override fun onPositionUpdated(position: Int, duration: Int, bufferPercent: Int?) {
        controlFragment?.onPositionUpdated(position, duration)
    }

    /**
     * Both parameters are ignored. onViewDisplayed runs at once, before the posted attach in
     * setCurrentView.
     */
    override fun onShowPlayAgainScreen(backgroundImageUrl: String?, currentProgramTitle: String?) {
        setCurrentView(playAgainLayout)
        playAgainLayout?.onViewDisplayed()
    }

    override fun onShowRecommendationScreen(currentVideoImageUrl: String?, currentProgramTitle: String?) {
        setCurrentView(recommendationLayout)
        recommendationLayout?.onViewDisplayed(
            currentVideoImageUrl,
            currentProgramTitle,
            recommendationListener?.getRecommendations(),
        )
    }

    override fun onSpriteSheetUpdated(spriteSheet: SpriteSheet?) {
        controlFragment?.onSpriteSheetUpdated(spriteSheet)
    }

    /**
     * Chooses the screen from the state, and the first matching branch wins, so an error state
     * always gets the error layout. A natural end with a next video keeps the spinner; any other
     * end, or READY, empties the container. States that match no branch leave the view as it is.
     * The fragment is told of the state after the switch has only been requested.
     */
    override fun onStateChanged(state: FtvPlayerState, video: FtvVideo) {
        currentPlayerState = state

        when {
            state.isError -> {
                setCurrentView(errorLayout)
            }
            state.isCreated || state.isLoading -> {
                setCurrentView(loaderView)
            }
            state is FtvPlayerState.ENDED -> {
                if (listener?.hasNextVideo() == true &&
                    state.cause == StopCause.MediaEndReached
                ) {
                    setCurrentView(loaderView)
                } else {
                    // Empties the container directly, so currentView still names the old view.
                    // Because that view is now detached, a later request for it is not
                    // short-circuited.
                    parentView?.removeAllViews()
                }
            }
            state.isReady -> {
                parentView?.removeAllViews()
            }
            state.isLoaded -> {
                setCurrentView(controllerView)
                // The controller is put in place with its overlay hidden.
                controlFragment?.hideControlsOverlay(false)
            }
            state.isPlaying -> {
                setCurrentView(controllerView)
                controlFragment?.tickle()
            }
        }

        controlFragment?.onStateChanged(state)
    }

    override fun onSubtitleDetected(tracks: ArrayList<TrackFormat>) {
        accessibilityView?.onSubtitlesTrackDetected(tracks)
        updateCaptionButton()
    }

    override fun onSubtitleSelected(track: TrackFormat) {
        accessibilityView?.onSubtitlesTrackSelected(track)
    }

    /**
     * The timeshift callbacks below only forward to the controls fragment.
     */
    override fun onTimeshiftNewPrograms(
        segmentList: TimeshiftSegmentList,
        liveBroadcastTime: BroadcastTime,
    ) {
        controlFragment?.onTimeshiftNewPrograms(segmentList, liveBroadcastTime)
    }

    override fun onTimeshiftProgramChanged(currentBroadcastTime: BroadcastTime) {
        controlFragment?.onTimeshiftProgramChanged(currentBroadcastTime)
    }

    override fun onTimeshiftStateChanged(timeshiftState: TimeshiftState) {
        controlFragment?.onTimeshiftStateChanged(timeshiftState)
    }

    /**
     * Shows the token screen that onMediaStarted prepared.
     */
    override fun onTokenAlmostExpired() = setCurrentView(tokenAlmostExpiredLayout)

    /**
     * Updates only the image URL; the pauseroll shows only after onAdsPauserollStarted.
     */
    override fun preloadPauserollImage(imageUrl: String) {
        pauserollImageUrlLiveData.postValue(imageUrl)
    }

    /**
     * Empties the container and drops the views, fragment, listener and context. A runnable
     * already posted by setCurrentView then finds parentView null and does nothing. init must run
     * again before screens can be shown.
     */
    override fun release() {
        parentView?.removeAllViews()
        controlFragment = null
        listener = null
        context = null
        eventsManager = null
        offlineProvider = null
        errorLayout = null
        tokenAlmostExpiredLayout = null
        loaderView = null
        ecoModeView = null
        accessibilityView = null
        recommendationLayout = null
        pauserollView = null
        highlightAccessibilityLayout = null
        playAgainLayout = null
        controllerView = null
        currentView = null
        parentView = null
    }

    /**
     * Switches the single visible child of the parent. Returns early only when the requested view
     * is already current and still attached to this parent. A view that was detached by a state change that
     * cleared the parent, or moved by setParent, is added again.
     */
    internal open fun setCurrentView(view: View?) {
        // The early return applies only when the same view is still a child of the current parent.
        if (currentView == view && currentView?.parent != null && currentView?.parent == parentView) {
            return
        }

        // Stored before the post, so several calls in one frame each post a runnable, and the last
        // one to run decides what stays attached.
        currentView = view
        // Posted to the container's queue so the swap runs on the UI thread after the current
        // pass. With no container, nothing is posted, and setParent replays currentView later.
        parentView?.post {
            // Only one screen at a time: every child, including the toggle button, is removed
            // first.
            parentView?.removeAllViews()
            if (view != null) {
                (view.parent as? ViewGroup)?.removeView(view)
                parentView?.addView(view)
                // With accessibility on, the toggle button is inserted at index 0, under the
                // screen, and the screen is not given focus. With it off, the button reference is
                // dropped and the screen takes focus.
                if (context?.let { AccessibilityUtils.isAccessibilityEnabled(it) } == true) {
                    if (accessibilityToggleButton == null) {
                        accessibilityToggleButton = createToggleButton()
                    }
                    (accessibilityToggleButton?.parent as? ViewGroup)?.removeView(accessibilityToggleButton)
                    parentView?.addView(
                        accessibilityToggleButton,
                        0,
                        FrameLayout.LayoutParams(
                            accessibilityToggleButtonDimen ?: 0,
                            accessibilityToggleButtonDimen ?: 0,
                        ),
                    )
                } else {
                    accessibilityToggleButton = null
                    view.requestFocus()
                }

                // The target container may not be attached yet: retry a few times
                when (view.id) {
                    // The fragment replaces whatever sits in the controller container, so it needs
                    // that container to be found in the parent. The transaction is skipped when
                    // the parent's context is not a FragmentActivity or its manager is destroyed.
                    // commit applies the change later, not at once.
                    R.id.tv_ftv_player_controller -> {
                        val frameLayout = parentView?.findViewById<View>(R.id.tv_ftv_player_controller)
                        if (frameLayout == null) {
                            retrySetCurrentView(view)
                        } else {
                            val fragmentManager = (parentView?.context as? FragmentActivity)?.supportFragmentManager
                            if (fragmentManager != null && !fragmentManager.isDestroyed) {
                                controlFragment?.let {
                                    fragmentManager.beginTransaction()
                                        .replace(R.id.tv_ftv_player_controller, it).commit()
                                }
                            }
                        }
                    }
                    // The eco-mode panel's callbacks are attached only when both the container and
                    // the layout exist.
                    R.id.tv_ftv_player_ecomode -> {
                        val frameLayout = parentView?.findViewById<View>(R.id.tv_ftv_player_ecomode)
                        if (frameLayout != null && ecoModeView != null) {
                            ecoModeView?.show(object : TvFtvEcoModeLayout.Listener {
                                override fun onClosed() {
                                    showControlsOverlay()
                                }

                                // Enabling saves the preference, refreshes the eco button, logs
                                // the change and requests STANDARD quality; disabling requests
                                // AUTOMATIC quality.
                                override fun onEcoModeEnabled(enable: Boolean) {
                                    context?.let { UserPrefsUtils.saveEcoModeEnabled(it, enable) }
                                    updateEcoButton()
                                    eventsManager?.onEcoModeEnabled(enable)
                                    listener?.onQualitySelected(
                                        if (enable) QualityUtils.Quality.STANDARD else QualityUtils.Quality.AUTOMATIC,
                                        true,
                                    )
                                }

                                // Opening the panel logs its state and reports an ECO_MODE click
                                // to the listener.
                                override fun onEcoModeLayoutShow(enable: Boolean) {
                                    eventsManager?.onEcoModeLayoutDisplayed(enable)
                                    listener?.onItemClick(FtvPlayerControllerButton.ECO_MODE)
                                }
                            })
                        } else {
                            retrySetCurrentView(view)
                        }
                    }
                    R.id.tv_ftv_player_accessibility -> {
                        val frameLayout =
                            parentView?.findViewById<View>(R.id.tv_ftv_player_accessibility)
                        if (frameLayout != null && accessibilityView != null) {
                            // The panel reports indexes, which are turned back into tracks by the
                            // same layout; the track sent to the listener is null if the layout
                            // has been released.
                            accessibilityView?.show(object : TvFtvAccessibilityLayout.Listener {
                                override fun onAudioSelected(index: Int) {
                                    listener?.onAudioSelected(
                                        accessibilityView?.getAudioTrack(
                                            index,
                                        ),
                                    )
                                }

                                override fun onClosed() {
                                    showControlsOverlay()
                                }

                                override fun onSubtitleSelected(index: Int) {
                                    listener?.onSubtitleSelected(
                                        accessibilityView?.getSubtitleTrack(index),
                                    )
                                }
                            })
                        } else {
                            retrySetCurrentView(view)
                        }
                    }
                }

                // Reported right after the attach, even when a retry was made. Only five ids map
                // to a type; any other id, such as the play-again, recommendation or highlight
                // screen, reports UNKNOWN.
                listener?.onCurrentViewSet(
                    when (view.id) {
                        R.id.tv_ftv_player_controller -> UiManager.ViewType.CONTROLLER
                        R.id.tv_ftv_player_ecomode -> UiManager.ViewType.ECO_MODE
                        R.id.tv_ftv_player_accessibility -> UiManager.ViewType.ACCESSIBILITY
                        R.id.tv_ftv_player_loader -> UiManager.ViewType.LOADER
                        R.id.tv_ftv_player_error -> UiManager.ViewType.INTERRUPTION
                        else -> UiManager.ViewType.UNKNOWN
                    },
                )
            }
        }
    }

    /**
     * This and the other overrides that return Unit have no effect on this player.
     */
    override fun setLauncher(
        playerView: FtvPlayerFrameLayout,
        onClickListener: View.OnClickListener,
    ) = Unit

    /**
     * Replays the current view into the new container; because the view's parent differs from the
     * new one, setCurrentView does not return early.
     */
    override fun setParent(parent: ViewGroup) {
        parentView = parent
        setCurrentView(view = currentView)
    }

    /**
     * Read again each time the end-of-video screen is chosen and when the recommendation screen is
     * filled.
     */
    override fun setRecommendationListener(recommendationListener: FtvRecommendationListener?) {
        this.recommendationListener = recommendationListener
    }

    override fun setMetadataListener(liveMetadataListener: LiveMetadataListener?) = Unit

    override fun setTunnelListener(
        ftvTunnelListener: FtvTunnelListener?,
        currentVideo: FtvVideo,
    ) = Unit

    /**
     * Not part of UiManager. The tunnel listener goes to the fragment, so it is dropped if init
     * has not run or release has.
     */
    fun setTvTunnelListener(tvFtvTunnelListener: TvFtvTunnelListener) {
        controlFragment?.setTvTunnelListener(tvFtvTunnelListener)
    }

    override fun setUiListener(listener: UiManager.Listener) = Unit

    override fun showClickthrough(show: Boolean) {
        controlFragment?.showClickthrough(show)
    }

    override fun updateCastOverlay(deviceName: String?, castingThisVideo: Boolean) = Unit

    /**
     * Always reports the back press as not handled here.
     */
    override fun onBackPressed() = false

    override fun onCastConnected(video: FtvVideo) = Unit

    override fun displayMidrollCountdown(firstCountdown: Boolean, duration: Int) = Unit

    /**
     * Always true, which makes onMediaStopped skip the end screens whenever a next video exists.
     */
    override fun isAutoPlayNextVideo() = true

    override fun addControllerItem(item: FtvPlayerControllerItem) = Unit

    override fun removeControllerItem(item: FtvPlayerControllerItem) = Unit

    override fun onPictureInPictureModeChanged(inPipMode: Boolean) = Unit

    override fun onDisplayModeChanged(displayMode: DisplayMode) = Unit

    override fun onSeekDiscontinuity() = Unit

    override fun onShowAccessibilityClick() = Unit

    override fun processItemClick(button: FtvPlayerControllerButton) = Unit

    override fun playPause() = Unit

    override fun onVideoHeightChanged(height: Int) = Unit

    override fun onVideoTracksDetected(tracks: ArrayList<TrackFormat>) = Unit
}
