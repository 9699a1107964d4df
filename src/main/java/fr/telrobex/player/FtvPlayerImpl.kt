/*
 * Builds one scheduler and one FtvPlayerManager at construction. They share a main-thread
 * coroutine scope, a content retriever and an epgRequestState, and this class is the manager's
 * listener. Manager callbacks fan out to the UI manager, the ads UI manager and the events
 * manager, while user actions come back through uiManagerListener into onControllerItemClick and
 * then the manager. A host sets the player view and texture choice first, loads by assigning
 * videoSession, forwards its lifecycle calls, and ends with release, which cancels the shared
 * scope. Next and previous videos are found through the tunnel listener using the stored tunnel
 * index.
 */
package fr.telrobex.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.util.Rational
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.text.Cue
import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.cast.CastOverlay
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.config.PlayOrigin
import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.control.FtvRecommendationListener
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.core.pip.PiPStartOrigin
import fr.telrobex.player.core.scheduler.ABTestRetrieverImpl
import fr.telrobex.player.core.scheduler.ContentRetrieverImpl
import fr.telrobex.player.core.scheduler.EpgRequestState
import fr.telrobex.player.core.scheduler.GeoLocatorImpl
import fr.telrobex.player.core.scheduler.SchedulerImpl
import fr.telrobex.player.core.scheduler.TokenizerImpl
import fr.telrobex.player.core.scheduler.VideoPathValiderImpl
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.SurfaceRenderer
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.core.video.player.exo.FtvExoPlayer
import fr.telrobex.player.injection.FtvModuleProvider
import fr.telrobex.player.injection.FtvPlayerInjector
import fr.telrobex.player.injection.FtvPlayerInjectorImpl
import fr.telrobex.player.manager.EventsManagerImpl
import fr.telrobex.player.manager.FtvPlayerManager
import fr.telrobex.player.manager.UserPreferencesRepository
import fr.telrobex.player.tracking.local.CrashLoggerTracker
import fr.telrobex.player.ui.AdsUiManager
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.util.extensions.isInPictureInPictureModeCompat
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList
import fr.telrobex.player.webservice.service.abtest.ABTestWebService
import fr.telrobex.player.webservice.service.gateway.GatewayWebService
import fr.telrobex.player.webservice.service.geo.GeoWebService
import fr.telrobex.player.webservice.service.token.TokenizerWebService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The player: ties the load pipeline (scheduler), the playback state machine (FtvPlayerManager),
 * the trackers (EventsManagerImpl) and the UI module's overlays to the host's player view.
 */
open class FtvPlayerImpl(
    context: Context,
    private val moduleProvider: FtvModuleProvider?,
    private val userPreferencesRepository: UserPreferencesRepository,
) : FtvPlayer, FtvPlayerManager.Listener {

    constructor(context: Context) :
        this(context, FtvPlayer.defaultModuleProvider, FtvPlayer.defaultUserPreferencesRepository)

    /**
     * Mutable because enablePip replaces it with the activity. startPiPMode and
     * isInPictureInPictureMode need an Activity here; with any other context both give false.
     */
    override var context: Context? = context
    /**
     * Built from the context with no attribute set. This one instance goes to the manager, the UI
     * manager and the ads UI manager, so setUseTextureView changes what all of them hold.
     */
    override var attributes: FtvPlayerAttrs = FtvPlayerAttrs(context, null)

    /**
     * Creates the events manager below, and is passed again to initTrackers for every new session.
     */
    private val injector: FtvPlayerInjector = FtvPlayerInjectorImpl()
    private val appContext: Context = context.applicationContext
    /**
     * The scheduler and manager share this Main-dispatcher scope. With SupervisorJob, one failing
     * child does not cancel the others, and release cancels everything still running.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val eventsManager: EventsManagerImpl = injector.getEventsManager(appContext)

    /**
     * Null when there is no module provider or no offline module; the manager then gets a null
     * cache too.
     */
    private val offlineProvider = moduleProvider?.getOfflineModule()?.getOfflineProvider(appContext)

    var uiManager: UiManager? = null
        private set
    private var adsUiManager: AdsUiManager? = null

    /**
     * The same state is given to the scheduler and set on the manager right after construction, so
     * both read one shared instance.
     */
    private val epgRequestState = EpgRequestState()
    private val contentRetriever = ContentRetrieverImpl(appContext, GatewayWebService.getService(appContext))
    /**
     * Passing this as the listener routes every manager callback into the
     * FtvPlayerManager.Listener overrides below.
     */
    private val manager: FtvPlayerManager = FtvPlayerManager(
        context = context,
        attributes = attributes,
        listener = this,
        scheduler = SchedulerImpl(
            context = appContext,
            abTestRetriever = ABTestRetrieverImpl(ABTestWebService.getService(appContext), appContext),
            geoLocator = GeoLocatorImpl(GeoWebService.getService(appContext), appContext),
            contentRetriever = contentRetriever,
            tokenizer = TokenizerImpl(TokenizerWebService.getService(appContext), appContext),
            videoPathValider = VideoPathValiderImpl(appContext),
            daiRetriever = null,
            eventsManager = eventsManager,
            coroutineScope = coroutineScope,
            epgRequestState = epgRequestState,
        ),
        contentRetriever = contentRetriever,
        coroutineScope = coroutineScope,
        cache = offlineProvider?.cache,
        eventsManager = eventsManager,
        userPreferencesRepository = userPreferencesRepository,
    ).also { it.epgRequestState = epgRequestState }

    private var playerView: FtvPlayerFrameLayout? = null
    /**
     * Read only in setPlayerView, so it must be set before the view is attached to change which
     * surface is used.
     */
    private var useTextureView = false
    private var tunnelListener: FtvTunnelListener? = null
    private var backArrowListener: (() -> Unit)? = null
    /**
     * Stays null until enablePip is called; startPiPMode returns false while it is null.
     */
    private var pipRatio: Float? = null
    /**
     * Updated from onDisplayModeChanged; onBackPressed uses it to decide whether back leaves
     * fullscreen.
     */
    private var displayMode: DisplayMode = DisplayMode.InLine
    /**
     * Changed only by the UI's zoom callbacks, and read back by the UI through isZoomed.
     */
    private var zoomed = false

    /** Builds the UI module's manager and listens to it; without a UI module the player has no overlay. */
    open fun initUiManager() {
        // The shared attributes are applied before the listener is set. Without a UI module every
        // uiManager call below does nothing.
        uiManager = moduleProvider?.getUiModule()?.createUiManager(appContext, eventsManager, offlineProvider)?.also {
            it.init(attributes)
            it.setUiListener(uiManagerListener)
        }
    }

    // region FtvPlayer

    override val mediaSession: MediaSessionCompat?
        get() = manager.player?.mediaSession

    override val currentPosition: Long
        get() = manager.currentPosition.toLong()

    /**
     * False while the manager has no player yet.
     */
    val isPlaying: Boolean
        get() = manager.player?.isPlaying == true

    val playerState: FtvPlayerState
        get() = manager.state

    override var videoSession: FtvVideoSession? = null
        set(value) {
            // Assigning a session starts loading it at once through setPlayerSession, using the
            // video's own origin or EXTERNAL. Assigning null only clears the field.
            field = value
            value?.let { setPlayerSession(it, it.video.playOrigin ?: PlayOrigin.EXTERNAL) }
        }

    /** Loads a new video: the previous one is stopped, trackers and UI are reset for this one. */
    fun setPlayerSession(session: FtvVideoSession, origin: PlayOrigin) {
        // Only a manager that already holds a video is reinitialised, so the first load skips
        // reinit.
        if (manager.ftvVideo != null) manager.reinit()
        // The origin is written onto the video before trackers and UI receive it, so both see the
        // origin of this load.
        session.video.playOrigin = origin
        // The tunnel position and size are put on the video first, so the trackers and UI set up
        // below can read them.
        loadTunnelIndexAndSize(session.video)
        eventsManager.initTrackers(injector, appContext, session, attributes, coroutineScope)
        eventsManager.onNewVideoSet(session.video)
        uiManager?.onNewVideoSet(session.video)
        tunnelListener?.let { uiManager?.setTunnelListener(it, session.video) }
        // Prelaunch runs last, once trackers, UI and tunnel listener all hold the new video.
        manager.prelaunch(session)
    }

    override fun onResume() {
        manager.onActivityResumed()
        uiManager?.onActivityResumed()
        eventsManager.onResume()
    }

    override fun onPause() {
        manager.onActivityPaused()
    }

    override fun onStop() {
        // Stopping is passed on as the player no longer being visible, to the manager and the UI;
        // the trackers are not told.
        manager.onPlayerNotVisible()
        uiManager?.onPlayerNotVisible()
    }

    override fun release() {
        // Each part releases first; cancelling the scope then ends any coroutine the scheduler or
        // manager still has running.
        manager.release()
        uiManager?.release()
        eventsManager.release()
        coroutineScope.cancel()
    }

    override fun playingAds(): Boolean = manager.playingAds

    override fun startPiPMode(origin: PiPStartOrigin): Boolean {
        // Returns false without an Activity context, before enablePip, or below Android O, where
        // PictureInPictureParams is not available.
        val activity = context as? Activity ?: return false
        val ratio = pipRatio ?: return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        // The ratio becomes a Rational over 1000, truncated. For example, 1.7777 gives 1777/1000.
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(Rational((ratio * 1000).toInt(), 1000))
            .build()
        val entered = activity.enterPictureInPictureMode(params)
        // A PiP start is tracked only when the system actually entered PiP.
        if (entered) eventsManager.onPiPStarted(origin)
        return entered
    }

    override fun enablePip(activity: Activity, defaultWidthOverHeightRatio: Float) {
        context = activity
        pipRatio = defaultWidthOverHeightRatio
        eventsManager.onPiPFeatureEnabled()
    }

    override fun onPictureInPictureModeChanged(isInPiPMode: Boolean) {
        uiManager?.onPictureInPictureModeChanged(isInPiPMode)
        // Only leaving PiP is tracked here; entering is tracked in startPiPMode.
        if (!isInPiPMode) eventsManager.onPiPStopped(0L)
    }

    override fun onDisplayModeChanged(mode: DisplayMode, source: FullScreenCauseBy) {
        displayMode = mode
        uiManager?.onDisplayModeChanged(mode)
        adsUiManager?.onDisplayModeChanged(mode)
        // The final argument repeats whether the new mode is fullscreen.
        eventsManager.onDisplayModeChanged(mode, source, mode == DisplayMode.Fullscreen)
    }

    /** True when the player used the back press (closing an overlay, leaving fullscreen). */
    override fun onBackPressed(): Boolean {
        // The UI gets the first chance to use the back press.
        if (uiManager?.onBackPressed() == true) return true
        val view = playerView ?: return false
        // Fullscreen entered as FULLSCREEN_ONLY is not left on back, so the press goes to the
        // host. Any other fullscreen is left with the cause BACK.
        if (displayMode == DisplayMode.Fullscreen && view.fullScreenCauseBy != FullScreenCauseBy.FULLSCREEN_ONLY) {
            view.setFullScreen(false, FullScreenCauseBy.BACK)
            return true
        }
        return false
    }

    override fun enableBackArrow(onClickListener: () -> Unit) {
        // The listener is always kept, but the back arrow item is added only when a UI manager
        // exists.
        backArrowListener = onClickListener
        uiManager?.addControllerItem(FtvPlayerControllerItem.BACK_ARROW)
    }

    override fun updateEstatCastingStatus(isCasting: Boolean) {
        eventsManager.updateEstatCastingStatus(isCasting)
    }

    override fun setUseTextureView(useTextureView: Boolean) {
        // Stored both here and in the shared attributes; setPlayerView picks a TextureView when
        // either is set.
        this.useTextureView = useTextureView
        attributes.useTextureView = useTextureView
    }

    override fun mute(mute: Boolean) {
        manager.mute(mute)
    }

    override fun selectSubtitlesTrack(track: TrackFormat, origin: ActionOrigin) {
        manager.onSubtitleSelected(track, origin)
    }

    override fun selectAudio(track: TrackFormat, origin: ActionOrigin) {
        manager.onAudioSelected(track, origin)
    }

    override fun setListener(listener: FtvPlayerListener) {
        eventsManager.setListener(listener)
    }

    override fun setTunnelListener(listener: FtvTunnelListener) {
        tunnelListener = listener
        // With a session already loaded, its tunnel index and size are recomputed at once, so next
        // and previous work for it.
        videoSession?.video?.let {
            loadTunnelIndexAndSize(it)
            uiManager?.setTunnelListener(listener, it)
        }
    }

    override fun removeTunnelListener() {
        // The stored index stays. Next, previous, tunnel size and isTunnelVideoEnabled all read
        // through the listener, so they now give null or false.
        tunnelListener = null
    }

    override fun setRecommendationListener(listener: FtvRecommendationListener?) {
        uiManager?.setRecommendationListener(listener)
    }

    override fun setOnCrashLoggerListener(listener: CrashLoggerTracker.Listener) {
        eventsManager.setOnCrashLoggerListener(listener)
    }

    /** Puts the video surface, the UI overlays and the launcher into the host's view. */
    override fun setPlayerView(playerView: FtvPlayerFrameLayout) {
        // Each call adds a new surface container and renderer to the given view, and links the
        // view back to this player for display mode callbacks.
        this.playerView = playerView
        playerView.player = this
        val ctx = playerView.context
        val surfaceContainer = FrameLayout(ctx).apply { id = R.id.ftv_player_surface_container }
        // Index 0 places the surface under every other child, including the widgets frame.
        playerView.addView(surfaceContainer, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val renderer = if (useTextureView || attributes.useTextureView) {
            SurfaceRenderer(textureView = TextureView(ctx).also { surfaceContainer.addView(it) })
        } else {
            SurfaceRenderer(surfaceView = SurfaceView(ctx).also { surfaceContainer.addView(it) })
        }
        // The manager renders into whichever kind of surface was chosen just above.
        manager.setSurface(renderer)
        // The UI is given the parent after the surface exists, then enabled.
        uiManager?.setParent(playerView)
        uiManager?.enable()
    }

    override fun setLauncher(parent: FtvPlayerFrameLayout, onFullscreenToggleClickListener: View.OnClickListener) {
        uiManager?.setLauncher(parent, onFullscreenToggleClickListener)
    }

    override fun addControllerItem(item: FtvPlayerControllerItem) {
        uiManager?.addControllerItem(item)
    }

    override fun removeControllerItem(item: FtvPlayerControllerItem) {
        uiManager?.removeControllerItem(item)
    }

    override fun setLiveMetadataListener(listener: LiveMetadataListener?) {
        uiManager?.setMetadataListener(listener)
    }

    // endregion

    // region tunnel

    private var tunnelIndex: Int? = null

    /** Index of the current video in the tunnel and the tunnel's size; null without a tunnel. */
    fun getTunnelIndexAndSize(): Pair<Int, Int>? {
        // Both parts are needed: index 2 in a tunnel of 5 gives (2, 5), and a missing index or
        // listener gives null.
        val index = tunnelIndex ?: return null
        val size = tunnelListener?.getTunnelSize() ?: return null
        return Pair(index, size)
    }

    fun loadTunnelIndexAndSize(video: FtvVideo) {
        val listener = tunnelListener
        // Without a listener, the index and size become null and the position an empty string.
        // With one, the position is 1-based text, so index 0 becomes "1".
        tunnelIndex = listener?.getVideoPosition(video)
        video.tunnelSize = listener?.getTunnelSize()
        video.tunnelPosition = tunnelIndex?.let { "${it + 1}" } ?: ""
    }

    /**
     * Asks the listener for index + 1; the listener decides whether such a session exists.
     */
    open fun getNextVideo(): FtvVideoSession? = tunnelIndex?.let { tunnelListener?.getVideoSession(it + 1) }

    /**
     * At index 0 there is no previous video, so the listener is not asked.
     */
    open fun getPreviousVideo(): FtvVideoSession? = tunnelIndex?.let { if (it > 0) tunnelListener?.getVideoSession(it - 1) else null }

    private fun playNext(origin: PlayOrigin): Boolean {
        // Returns false when there is no next video. Tracking is told before videoSession is set,
        // because that assignment starts loading at once, with the origin set here.
        val next = getNextVideo() ?: return false
        eventsManager.onNextVideoSet(next.video)
        videoSession = next.also { it.video.playOrigin = origin }
        return true
    }

    private fun playPrevious(): Boolean {
        // Same order as playNext, always with the PREVIOUS_BUTTON origin.
        val previous = getPreviousVideo() ?: return false
        eventsManager.onPreviousVideoSet(previous.video)
        videoSession = previous.also { it.video.playOrigin = PlayOrigin.PREVIOUS_BUTTON }
        return true
    }

    // endregion

    private fun onControllerItemClick(item: FtvPlayerControllerButton) {
        // Every click is tracked and given to the UI first, then acted on; buttons not listed
        // below go to the manager.
        eventsManager.onItemClick(item)
        uiManager?.processItemClick(item)
        when (item) {
            FtvPlayerControllerButton.NEXT -> playNext(PlayOrigin.NEXT_BUTTON)
            FtvPlayerControllerButton.PREV -> playPrevious()
            FtvPlayerControllerButton.FULLSCREEN_IN -> playerView?.setFullScreen(true, FullScreenCauseBy.CLICK)
            FtvPlayerControllerButton.FULLSCREEN_OUT -> playerView?.setFullScreen(false, FullScreenCauseBy.CLICK)
            FtvPlayerControllerButton.PICTURE_IN_PICTURE -> startPiPMode(PiPStartOrigin.PLAYER_BUTTON)
            FtvPlayerControllerButton.BACK_ARROW -> backArrowListener?.invoke()
            // Retry and reload reload the current session with its own origin, then ask the
            // manager to play. With no session, nothing happens.
            FtvPlayerControllerButton.RETRY, FtvPlayerControllerButton.RELOAD -> videoSession?.let {
                setPlayerSession(it, it.video.playOrigin ?: PlayOrigin.EXTERNAL)
                manager.play()
            }
            else -> manager.onMediaItemClick(item)
        }
    }

    /** What the overlays ask of the player. */
    val uiManagerListener: UiManager.Listener = object : UiManager.Listener {
        override fun onQualityOpen() = eventsManager.onQualityOpen()
        override fun onSpeedOpen() = eventsManager.onSpeedOpen()
        // The ads controller display is forwarded with an empty list.
        override fun onAdsControllerDisplayed() = manager.onAdsControllerDisplayed(emptyList())
        override fun isZoomed(): Boolean = zoomed
        override fun onUserZoomIn() {
            zoomed = true
            eventsManager.onUserZoomIn(true)
        }
        override fun onUserZoomOut() {
            zoomed = false
            eventsManager.onUserZoomOut(true)
        }
        override fun isInPiPMode(): Boolean = isInPictureInPictureMode
        override fun onCastVideo() = eventsManager.onCastConnected()
        override fun onItemClick(button: FtvPlayerControllerButton) = onControllerItemClick(button)
        override fun onQualitySelected(quality: QualityUtils.Quality, isAbr: Boolean) =
            manager.onQualitySelected(quality, isAbr)
        override fun onSpeedSelected(speed: Float) = manager.onSpeedSelected(speed)
        override fun onAudioSelected(audioFormat: TrackFormat) = selectAudio(audioFormat, ActionOrigin.UI)
        override fun onSubtitleSelected(subtitle: TrackFormat) = selectSubtitlesTrack(subtitle, ActionOrigin.UI)
        // A known position becomes the new session, which loads at once with the TUNNEL_VIEW
        // origin. An unknown position only tracks the click.
        override fun onVideoSelected(position: Int) {
            eventsManager.onTunnelViewVideoClick(position)
            tunnelListener?.getVideoSession(position)?.let { session ->
                videoSession = session.also { it.video.playOrigin = PlayOrigin.TUNNEL_VIEW }
            }
        }
        override fun hasNextVideo(): Boolean = getNextVideo() != null
        override fun hasPreviousVideo(): Boolean = getPreviousVideo() != null
        // The seek is tracked, with its mode and optional highlight, before the manager moves to
        // the position.
        override fun onSeekEvent(position: Int, seekMode: UiManager.SeekMode, highlight: Highlight?) {
            eventsManager.onSeekEvent(position, seekMode, highlight)
            manager.seekTo(position)
        }
        // Play again goes through the normal click path, so it is tracked, handled by the UI, and
        // then passed to the manager by the default branch.
        override fun onPlayAgainCurrentVideo() = onControllerItemClick(FtvPlayerControllerButton.PLAY_AGAIN)
        override fun onShowAccessibilityScreen(startTime: Int, endTime: Int) =
            eventsManager.onShowAccessibilityScreen(startTime, endTime)
        // The label is tracked even when the recommendation has no session; only one with a
        // session starts a new load.
        override fun onRecommendationSelected(recommendation: Recommendation) {
            eventsManager.onRecommendationClick(recommendation.label)
            recommendation.videoSession?.let { session ->
                videoSession = session.also { it.video.playOrigin = PlayOrigin.RECOMMENDATION }
            }
        }
        // Casting is the host app's own (its MediaRouteButton): the player adds no cast views.
        override fun getMediaRouteButton(context: Context, color: ColorStateList): View? = null
        override fun getCastOverlayLayout(context: Context): CastOverlay? = null
    }

    // After uiManagerListener: the UI manager is handed that listener as it is built.
    init {
        initUiManager()
    }

    // region FtvPlayerManager.Listener

    override fun onAdsFirstImpression(adsType: AdsType, estimatedAdsDuration: Int?) {
        // A first ads impression needs the current video; with none loaded, the ads UI is not
        // told.
        manager.ftvVideo?.let { adsUiManager?.onFirstImpression(adsType, it, estimatedAdsDuration) }
    }

    override fun onAdsMediaStop() {
        adsUiManager?.onMediaStop()
    }

    override fun onAdsReleased() {
        // The ads UI is dropped after release, and initAdsUiManager has to build a new one.
        adsUiManager?.release()
        adsUiManager = null
    }

    override fun onAdsStopped() {
        adsUiManager?.disable()
    }

    override fun onAdsBufferingStart() {
        adsUiManager?.onBufferingStart()
    }

    override fun onAdsBufferingEnd() {
        adsUiManager?.onBufferingEnd()
    }

    override fun onAdsMediaPlaying() {
        adsUiManager?.onMediaPlaying()
    }

    override fun onAdsMediaPaused() {
        adsUiManager?.onMediaPaused()
    }

    override fun onAudioDetected(audioTracks: ArrayList<TrackFormat>?) {
        // Null track lists are dropped here, so the UI only ever receives lists.
        audioTracks?.let { uiManager?.onAudioDetected(it) }
    }

    override fun onAudioSelected(audio: TrackFormat?) {
        audio?.let { uiManager?.onAudioSelected(it) }
    }

    override fun onBufferingEnd() {
        uiManager?.onBufferingEnd()
    }

    override fun onBufferingStart() {
        uiManager?.onBufferingStart()
    }

    override fun onCountdownUpdated(countdown: Int) {
        adsUiManager?.onCountdownUpdated(countdown)
    }

    override fun onCuesUpdated(cues: List<Cue>?) {
    }

    override fun onError(exception: FtvPlayerException, video: FtvVideo?) {
        uiManager?.onError(exception, video)
    }

    override fun onFirstImpression(ftvVideo: FtvVideo) {
        uiManager?.onFirstImpression(ftvVideo)
    }

    override fun onHighlightUpdated(highlightList: HighlightList?) {
        highlightList?.let { uiManager?.onHighlightUpdated(it) }
    }

    override fun onItemClick(item: FtvPlayerControllerButton) {
        onControllerItemClick(item)
    }

    override fun onMediaPaused(cause: PauseCause) {
        uiManager?.onMediaPaused(cause)
    }

    override fun onMediaPlaying() {
        uiManager?.onMediaPlaying()
    }

    override fun onMediaStarted(ftvVideo: FtvVideo, player: FtvExoPlayer) {
        player.exoPlayer?.let { eventsManager.onMediaStarted(it, player.bandwidthMeter) }
        uiManager?.onMediaStarted(ftvVideo)
    }

    override fun onMediaStopped(cause: StopCause) {
        // The UI hears every stop, but only while a session is set. Only a video end with autoplay
        // on in the UI moves to the next tunnel video, tracked as AUTO_NEXT; without a next one,
        // nothing more happens.
        videoSession?.let { uiManager?.onMediaStopped(cause, it) }
        if (cause == StopCause.VideoEndReached && uiManager?.isAutoPlayNextVideo() == true) {
            playNext(PlayOrigin.AUTO_NEXT)
        }
    }

    override fun onPositionUpdated(position: Int, bufferPercent: Int?) {
        // The duration is 0 while the manager has no player.
        uiManager?.onPositionUpdated(position, manager.player?.duration ?: 0, bufferPercent)
    }

    override fun onSeekDiscontinuity() {
        uiManager?.onSeekDiscontinuity()
    }

    override fun onSpriteSheetUpdated(spriteSheet: SpriteSheet?) {
        uiManager?.onSpriteSheetUpdated(spriteSheet)
    }

    override fun onStateChanged(state: FtvPlayerState) {
        // State changes reach the UI only while the manager holds a video.
        manager.ftvVideo?.let { uiManager?.onStateChanged(state, it) }
    }

    override fun onSubtitleDetected(subtitleTracks: ArrayList<TrackFormat>?) {
        subtitleTracks?.let { uiManager?.onSubtitleDetected(it) }
    }

    override fun onSubtitleSelected(subtitle: TrackFormat?) {
        subtitle?.let { uiManager?.onSubtitleSelected(it) }
    }

    override fun onTimeshiftNewPrograms(segmentList: TimeshiftSegmentList?, liveBroadcastTime: BroadcastTime?) {
        // Both values are required; if either is null, the UI is not told.
        if (segmentList != null && liveBroadcastTime != null) uiManager?.onTimeshiftNewPrograms(segmentList, liveBroadcastTime)
    }

    override fun onTimeshiftProgramChanged(programBroadcastTime: BroadcastTime?) {
        programBroadcastTime?.let { uiManager?.onTimeshiftProgramChanged(it) }
    }

    override fun onTimeshiftStateChanged(timeshiftState: TimeshiftState) {
        uiManager?.onTimeshiftStateChanged(timeshiftState)
    }

    override fun onTokenAlmostExpired() {
        uiManager?.onTokenAlmostExpired()
    }

    override fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float) {
        // Only the height is passed on to the UI and trackers.
        uiManager?.onVideoHeightChanged(height)
        eventsManager.onVideoHeightChanged(height)
    }

    override fun onVideoTracksDetected(videoTracks: ArrayList<TrackFormat>?) {
        videoTracks?.let { uiManager?.onVideoTracksDetected(it) }
    }

    override fun displayAdsUiManager() {
        // Swaps the overlays: the main UI is disabled and the ads UI enabled, and displayUiManager
        // swaps them back.
        uiManager?.disable()
        adsUiManager?.enable(true)
    }

    override fun displayClickThrough(show: Boolean) {
        // Both overlays are told, so they show or hide the click-through together.
        adsUiManager?.displayClickThrough(show)
        uiManager?.showClickthrough(show)
    }

    override fun displayMidrollCountdown(show: Boolean, countdown: Int) {
        uiManager?.displayMidrollCountdown(show, countdown)
    }

    override fun displayUiManager(midrollFinished: Boolean) {
        adsUiManager?.disable()
        uiManager?.enable(midrollFinished)
    }

    override val isTunnelVideoEnabled: Boolean
        get() = tunnelListener != null

    override val isInPictureInPictureMode: Boolean
        get() = (context as? Activity)?.isInPictureInPictureModeCompat() == true

    override fun getPlayerFrameLayout(): FrameLayout? = playerView

    override fun initAdsUiManager() {
        // Built when the manager asks for it; each call replaces the previous ads UI manager.
        // Without a UI module it stays null, and every ads callback above does nothing.
        adsUiManager = moduleProvider?.getUiModule()?.createAdsUiManager(appContext, eventsManager)?.also {
            it.init(attributes)
            // The ads UI reports through the same listener as the main UI, so its clicks reach
            // onControllerItemClick too.
            it.setUiListener(uiManagerListener)
            // It gets a parent only if a player view is already set.
            playerView?.let { view -> it.setParent(view) }
        }
    }

    // endregion

}
