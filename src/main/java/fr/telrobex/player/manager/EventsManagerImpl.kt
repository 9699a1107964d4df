/*
 * Acts as the single hub for player events: each callback updates a small set of playback state
 * fields and then forwards the event to the host's FtvPlayerListener and/or the analytics
 * trackers. Trackers are created by initTrackers and then fed through sendTrackerEvent, which
 * stamps each event with the current video and position before handing it to eStat, the crash
 * logger, Piano and NPAW in turn. Ad, seek, track and init callbacks read and write the same
 * fields, so call order matters: onNewVideoSet resets state and records the video before anything
 * else, ad flags set in onAdsFirstImpression decide what onAdsMediaStop and onFirstImpression
 * report, and release drops the listener at the end.
 */
package fr.telrobex.player.manager

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.BandwidthMeter

import fr.telrobex.player.FtvPlayerListener
import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.ads.NoMidrollCause
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.core.pip.PiPStartOrigin
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.NoPrerollCause
import fr.telrobex.player.core.video.NoRecommendationCause
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.injection.FtvPlayerInjector
import fr.telrobex.player.tracking.estat.EStatManager
import fr.telrobex.player.tracking.local.CrashLoggerTracker
import fr.telrobex.player.tracking.npaw.NpawPlugin
import fr.telrobex.player.tracking.piano.PianoTracker
import fr.telrobex.player.tracking.tracker.AccessibilityAction
import fr.telrobex.player.tracking.tracker.AdsPlayerEventType
import fr.telrobex.player.tracking.tracker.BufferType
import fr.telrobex.player.tracking.tracker.ComingNextAction
import fr.telrobex.player.tracking.tracker.DaiAction
import fr.telrobex.player.tracking.tracker.EcoModeEventType
import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.HighlightAction
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.MidrollAction
import fr.telrobex.player.tracking.tracker.PiPAction
import fr.telrobex.player.tracking.tracker.RecommendationAction
import fr.telrobex.player.tracking.tracker.ReloadType
import fr.telrobex.player.tracking.tracker.SeekAction
import fr.telrobex.player.tracking.tracker.SettingsAction
import fr.telrobex.player.tracking.tracker.SkipIntroAction
import fr.telrobex.player.tracking.tracker.SkipRecapAction
import fr.telrobex.player.tracking.tracker.StartPlayerAction
import fr.telrobex.player.tracking.tracker.TimeshiftAction
import fr.telrobex.player.tracking.tracker.TunnelAction
import fr.telrobex.player.tracking.tracker.TvTunnelZappingAction
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.tracking.tracker.ZappingAction
import fr.telrobex.player.tracking.tracker.ZoomAction
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.AnalyticsUtil
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.highlights.Highlight

import com.npaw.youbora.lib6.adapter.AdAdapter

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

/**
 * Implementation of [EventsManager] allowing to manage all events in one place:
 * they are forwarded to the [FtvPlayerListener] and to the trackers (NPAW, eStat, Piano, crash logger).
 */
class EventsManagerImpl(
    private val context: Context,
) : EventsManager {
    /**
     * Video currently being played, stamped on every tracker event; replaced by onNewVideoSet and
     * onSchedulerDone and cleared by reset.
     */
    private var currentVideo: FtvVideo? = null
    private var currentPosition: Int? = null
    /**
     * Holds only fatal errors from onError, so that a later RETRY click can report the exception
     * that stopped playback.
     */
    private var currentException: FtvPlayerException? = null
    private var currentSubtitlesTrack: TrackFormat? = null
    private var currentAudioTrack: TrackFormat? = null
    /**
     * Speed and quality are not cleared by reset, so a user's choice carries over to the next
     * video until setVideoSettings or a selection replaces it.
     */
    private var currentSpeed: Float? = null
    private var currentQuality: QualityUtils.Quality? = null
    /**
     * Rendered video height in pixels, used only to refine the automatic quality label; 0 means
     * unknown and falls back to the bare automatic label.
     */
    private var currentHeight: Int = 0
    private var npaw: NpawPlugin? = null
    private var estat: EStatManager? = null
    private var crashLogger: CrashLoggerTracker? = null
    private var playerListener: FtvPlayerListener? = null
    private var pianoTracker: PianoTracker? = null
    /**
     * Type of the ad break in progress, remembered from onAdsFirstImpression so onAdsMediaStop
     * knows which end event to send.
     */
    private var adsType: AdsType? = null
    /**
     * Stays true after the preroll ends and is cleared only by reset, so onFirstImpression can
     * tell the video was preceded by ads.
     */
    private var isPrerollStarted: Boolean = false
    /**
     * Cleared when the midroll ends, unlike the preroll flag, so every later midroll must be
     * reported again by onAdsFirstImpression or onResumeAds.
     */
    private var isMidrollStarted: Boolean = false
    /**
     * Reason no preroll played, attached once to the WITHOUT_ADS start event and then cleared by
     * onFirstImpression or reset.
     */
    private var noPrerollCause: NoPrerollCause? = null

    /**
     * Builds the quality label sent with settings events; a null quality yields an empty string.
     */
    private fun getQualityLabel(quality: QualityUtils.Quality?): String {
        if (quality == QualityUtils.Quality.AUTOMATIC) {
            val labelAuto = quality.getTitle(context)
            // For automatic quality with a known height, the label joins the automatic title and
            // the slug of the quality matching that height, e.g. a height of 720 gives "<auto
            // title>-<slug of the 720 quality title>"; with height 0 only the automatic title is
            // returned, unslugified.
            return if (currentHeight > 0) {
                "$labelAuto-${AnalyticsUtil.slugify(QualityUtils.getQuality(currentHeight).getTitle(context))}"
            } else {
                labelAuto
            }
        } else {
            return quality?.let { AnalyticsUtil.slugify(it.getTitle(context)) } ?: ""
        }
    }

    /**
     * Mutates the event so every tracker sees the same video and position, then hands it to each
     * tracker that exists; trackers not yet created are skipped silently.
     */
    private fun sendTrackerEvent(event: FtvPlayerTrackEvent) {
        event.video = currentVideo
        event.position = currentPosition
        estat?.invoke(event)
        crashLogger?.invoke(event)
        pianoTracker?.invoke(event)
        npaw?.invoke(event)
    }

    /**
     * NPAW is initialised right after creation, so any later media or adapter calls in this class
     * find it already started.
     */
    private fun updateNpaw(injector: FtvPlayerInjector, context: Context, coroutineContext: CoroutineContext, videoSession: FtvVideoSession) {
        npaw = injector.getNpawPlugin(context, coroutineContext, videoSession)
        npaw?.fireInit()
    }

    /**
     * Must run before tracker events matter: until it does, npaw, estat and pianoTracker are null
     * and sendTrackerEvent reaches only the crash logger. Piano and eStat get the application
     * context while NPAW gets the given one; the crash logger is set separately by
     * setOnCrashLoggerListener.
     */
    internal fun initTrackers(injector: FtvPlayerInjector, context: Context, videoSession: FtvVideoSession, attributes: FtvPlayerAttrs, cancellableCoroutineScope: CoroutineScope) {
        pianoTracker = injector.getPianoTracker(context.applicationContext, cancellableCoroutineScope.coroutineContext, videoSession)
        updateNpaw(injector, context, cancellableCoroutineScope.coroutineContext, videoSession)
        updateEstatManager(injector, context, cancellableCoroutineScope.coroutineContext, videoSession, attributes)
    }

    override fun onAdsFirstImpression(
        adsType: AdsType,
        adsDuration: Int?,
        adNumber: Int?,
    ) {
        // Stored before branching so onAdsMediaStop can match the end of this break; ad types
        // other than preroll and midroll are recorded but trigger nothing.
        this.adsType = adsType
        when (adsType) {
            AdsType.PREROLL -> {
                // Raising the flag first means the later first impression skips the WITHOUT_ADS
                // start event.
                isPrerollStarted = true
                // Trackers get the preroll start and the BEFORE_ADS player start with the
                // estimated duration and count, and only then is the listener notified.
                sendTrackerEvent(FtvPlayerTrackEvent.AdsPlayerEvent(AdsPlayerEventType.PREROLL_STARTED))
                sendTrackerEvent(
                    FtvPlayerTrackEvent.PlayerStartEvent(
                        StartPlayerAction.BEFORE_ADS(
                            estimatedAdsDuration = adsDuration,
                            estimatedAdNumber = adNumber,
                        ),
                    ),
                )
                playerListener?.onPrerollStarted()
            }
            AdsType.MIDROLL -> {
                isMidrollStarted = true
                // For midrolls the listener is told first, then trackers receive START_BEFORE_ADS
                // with the estimates.
                playerListener?.onMidrollStarted()
                sendTrackerEvent(
                    event =
                        FtvPlayerTrackEvent.MidrollEvent(
                            MidrollAction.START_BEFORE_ADS(
                                estimatedAdsDuration = adsDuration,
                                estimatedAdNumber = adNumber,
                            ),
                        ),
                )
            }
            else -> {}
        }
    }

    override fun onAdsMediaStop(
        adsDuration: Int,
        adNumber: Int,
        estimateAdsDuration: Int?,
        estimateAdsNumber: Int?,
    ) {
        // An end is reported only when a matching start was seen, so a stop with no preceding
        // first impression or onResumeAds for that type sends nothing.
        if (adsType == AdsType.PREROLL && isPrerollStarted) {
            // AFTER_ADS pairs the actual ad duration and count with the estimates and snapshots
            // the current audio, subtitle, speed and quality settings for the content that
            // follows.
            sendTrackerEvent(
                FtvPlayerTrackEvent.PlayerStartEvent(
                    StartPlayerAction.AFTER_ADS(
                        actualAdsDuration = adsDuration,
                        actualAdNumber = adNumber,
                        estimatedAdsDuration = estimateAdsDuration,
                        estimatedAdNumber = estimateAdsNumber,
                        audioTrack = currentAudioTrack,
                        subtitleTrack = currentSubtitlesTrack,
                        speed = currentSpeed,
                        quality = currentQuality,
                    ),
                ),
            )
            // The preroll flag is left set here, so onFirstImpression still knows the video
            // started after ads.
            playerListener?.onPrerollEnd()
        } else if (adsType == AdsType.MIDROLL && isMidrollStarted) {
            sendTrackerEvent(
                event =
                    FtvPlayerTrackEvent.MidrollEvent(
                        MidrollAction.START_AFTER_ADS(
                            actualAdsDuration = adsDuration,
                            actualAdNumber = adNumber,
                            estimatedAdsDuration = estimateAdsDuration,
                            estimatedAdNumber = estimateAdsNumber,
                        ),
                    ),
            )
            playerListener?.onMidrollEnd()
            // Clearing the flag stops a second stop callback for the same break from sending
            // another end event.
            isMidrollStarted = false
        }
    }

    override fun onAudioSelected(audioTrack: TrackFormat?, actionOrigin: ActionOrigin) {
        // Tracks are compared by language only: switching between two tracks with the same
        // language, or from null to a track whose language is null, is ignored and nothing is
        // sent.
        if (audioTrack?.lang != currentAudioTrack?.lang) {
            currentAudioTrack = audioTrack
            playerListener?.onAudioSelected(audioTrack)
            sendTrackerEvent(FtvPlayerTrackEvent.AccessibilityEvent(AccessibilityAction.AUDIO(audioTrack, actionOrigin)))
        }
    }

    /**
     * Only SHOW and CLIC reach the listener; every action, including those two, goes to the
     * trackers.
     */
    override fun onComingNextEvent(action: ComingNextAction) {
        when (action) {
            ComingNextAction.SHOW -> playerListener?.onComingNextShow()
            ComingNextAction.CLIC -> playerListener?.onComingNextClick()
            else -> {}
        }

        sendTrackerEvent(FtvPlayerTrackEvent.ComingNextEvent(action))
    }

    override fun onDisplayModeChanged(displayMode: DisplayMode, fullScreenCauseBy: FullScreenCauseBy, isFullScreen: Boolean) {
        playerListener?.onDisplayModeChanged(displayMode)
        sendTrackerEvent(FtvPlayerTrackEvent.FullScreenEvent(displayMode, fullScreenCauseBy, isFullScreen))
    }

    override fun onError(exception: FtvPlayerException) {
        // Non-fatal errors are still forwarded below but do not replace the stored exception used
        // by the RETRY click.
        if (exception.isFatal) {
            currentException = exception
        }
        playerListener?.onError(exception, currentVideo)
        sendTrackerEvent(FtvPlayerTrackEvent.ErrorEvent(ErrorAction.ON_ERROR, exception))
    }

    /**
     * Runs the FIRST_IMPRESSION init event first, which tells the listener whether a preroll
     * played and which tracks are active.
     */
    override fun onFirstImpression(startPosition: Int, isTunnelVideo: Boolean) {
        onVideoInitEvent(VideoInitEventType.FIRST_IMPRESSION(startPosition, isTunnelVideo))
        // The WITHOUT_ADS start event is sent only when no preroll started, carrying the recorded
        // no-preroll cause and the current settings.
        if (!isPrerollStarted) {
            sendTrackerEvent(
                FtvPlayerTrackEvent.PlayerStartEvent(
                    StartPlayerAction.WITHOUT_ADS(
                        noPrerollCause = noPrerollCause,
                        audioTrack = currentAudioTrack,
                        subtitleTrack = currentSubtitlesTrack,
                        speed = currentSpeed,
                        quality = currentQuality,
                    ),
                ),
            )
        }
        // Cleared on every first impression so a cause is reported at most once.
        noPrerollCause = null
    }

    /**
     * The listener receives every button; only the buttons listed below also produce a tracker
     * event, each mapped to one action.
     */
    override fun onItemClick(ftvPlayerControllerButton: FtvPlayerControllerButton) {
        playerListener?.onItemClick(ftvPlayerControllerButton)
        when (ftvPlayerControllerButton) {
            FtvPlayerControllerButton.NEXT -> sendTrackerEvent(FtvPlayerTrackEvent.NextEvent())
            FtvPlayerControllerButton.PREV -> sendTrackerEvent(FtvPlayerTrackEvent.PreviousEvent())
            // Sends the last fatal exception, or null if none has been recorded since the last
            // reset.
            FtvPlayerControllerButton.RETRY -> sendTrackerEvent(FtvPlayerTrackEvent.ErrorEvent(ErrorAction.CLIC, currentException))
            FtvPlayerControllerButton.RELOAD -> sendTrackerEvent(FtvPlayerTrackEvent.ReloadEvent(ReloadType.CLIC))
            FtvPlayerControllerButton.ACCESSIBILITY_SETTINGS -> sendTrackerEvent(FtvPlayerTrackEvent.AccessibilityEvent(AccessibilityAction.SETTINGS))
            FtvPlayerControllerButton.SETTINGS -> sendTrackerEvent(FtvPlayerTrackEvent.SettingsEvent(SettingsAction.SHOW))
            FtvPlayerControllerButton.TIMESHIFT_TO_BEGINNING, FtvPlayerControllerButton.TIMESHIFT_TO_PROGRAM_BEGINNING -> sendTrackerEvent(FtvPlayerTrackEvent.TimeshiftEvent(TimeshiftAction.CLICK_BEGINNING))
            FtvPlayerControllerButton.TIMESHIFT_TO_LIVE -> sendTrackerEvent(FtvPlayerTrackEvent.TimeshiftEvent(TimeshiftAction.CLICK_LIVE))
            FtvPlayerControllerButton.BACK_ARROW -> sendTrackerEvent(FtvPlayerTrackEvent.MediaEvent(MediaEventType.BACK_ARROW_PRESSED))
            else -> {}
        }
    }

    override fun onMediaCompleted() {
        playerListener?.onMediaCompleted(currentVideo)
        sendTrackerEvent(FtvPlayerTrackEvent.MediaEvent(MediaEventType.COMPLETED))
    }

    override fun onMediaPaused(pauseCause: PauseCause) {
        // A position that has never been reported is sent to the listener as 0.
        playerListener?.onMediaPaused(currentVideo, currentPosition ?: 0, pauseCause)
        sendTrackerEvent(FtvPlayerTrackEvent.MediaEvent(MediaEventType.PAUSED(pauseCause)))
    }

    override fun onMediaSessionUpdated(info: String) {
        playerListener?.onMediaSessionUpdated(info)
        sendTrackerEvent(FtvPlayerTrackEvent.MediaEvent(MediaEventType.SESSION_UPDATED(info)))
    }

    /**
     * Trackers learn of the start before NPAW is attached to the player, and the player and
     * bandwidth meter are given to NPAW before its adapter starts.
     */
    override fun onMediaStarted(exoPlayer: ExoPlayer, bandwidthMeter: BandwidthMeter) {
        playerListener?.onMediaStarted()
        sendTrackerEvent(FtvPlayerTrackEvent.MediaEvent(MediaEventType.STARTED))
        npaw?.apply {
            setExoPlayer(exoPlayer, bandwidthMeter)
            fireStartAdapter()
        }
    }

    override fun onMediaStopped(cause: StopCause) {
        // A position that has never been reported is sent to the listener as 0; trackers get a
        // plain STOPPED event without the cause.
        playerListener?.onMediaStopped(currentVideo, currentPosition ?: 0, cause)
        sendTrackerEvent(FtvPlayerTrackEvent.MediaEvent(MediaEventType.STOPPED))
    }

    override fun onMidrollNotPlayed(noMidrollCause: NoMidrollCause) {
        playerListener?.onMidrollNotPlayed(noMidrollCause)
        sendTrackerEvent(FtvPlayerTrackEvent.MidrollEvent(MidrollAction.START_WITHOUT_ADS(noMidrollCause)))
    }

    /**
     * Resets all per-video state and tracker sessions first, then stores the video; it must be set
     * before the VIDEO_SET init event, whose listener call reads currentVideo without a null
     * check.
     */
    override fun onNewVideoSet(video: FtvVideo) {
        reset()
        currentVideo = video
        onVideoInitEvent(VideoInitEventType.VIDEO_SET)
    }

    /**
     * Updates the stored position without emitting a tracker event; the next tracker event picks
     * it up via sendTrackerEvent.
     */
    override fun onPositionUpdated(position: Int) {
        currentPosition = position
        playerListener?.onPositionUpdated(position, currentVideo)
    }

    override fun onPrerollRequested() {
        playerListener?.onPrerollRequested()
        sendTrackerEvent(FtvPlayerTrackEvent.AdsPlayerEvent(AdsPlayerEventType.PREROLL_REQUEST))
    }

    override fun onPrerollStarted() {
        playerListener?.onPrerollStart()
        sendTrackerEvent(FtvPlayerTrackEvent.AdsPlayerEvent(AdsPlayerEventType.PREROLL_START))
    }

    /**
     * A null selection is ignored; otherwise the new quality is stored and both labels are sent,
     * with a null automatic quality replaced by the default quality.
     */
    override fun onQualitySelected(qualityAuto: QualityUtils.Quality?, selectedQuality: QualityUtils.Quality?) {
        selectedQuality?.let { newQuality ->
            currentQuality = selectedQuality
            sendTrackerEvent(
                FtvPlayerTrackEvent.SettingsEvent(
                    SettingsAction.CLIC_QUALITY,
                    getQualityLabel(qualityAuto ?: QualityUtils.getDefaultQuality()),
                    getQualityLabel(newQuality),
                ),
            )
        }
    }

    /**
     * A null list is reported as zero recommendations with no origins, and a recommendation with a
     * null origin contributes an empty string.
     */
    override fun onRecommendationDisplayed(recommendationList: List<Recommendation>?) {
        sendTrackerEvent(
            FtvPlayerTrackEvent.RecommendationEvent(
                RecommendationAction.DISPLAYED(
                    number = recommendationList?.size ?: 0,
                    origin = recommendationList?.map { it.origin.orEmpty() } ?: listOf(),
                ),
            ),
        )
    }

    /**
     * Same counting as the displayed case, applied to the fallback list together with the cause.
     */
    override fun onRecommendationNotDisplayed(cause: NoRecommendationCause, fallbackRecommendations: List<Recommendation>?) {
        sendTrackerEvent(
            FtvPlayerTrackEvent.RecommendationEvent(
                RecommendationAction.NOT_DISPLAYED(
                    cause = cause,
                    number = fallbackRecommendations?.size ?: 0,
                    origin = fallbackRecommendations?.map { it.origin.orEmpty() } ?: listOf(),
                ),
            ),
        )
    }

    /**
     * Only the trackers are told of the resume, with Piano also given the current video and
     * position; the listener is not notified here.
     */
    override fun onResume() {
        npaw?.onPlayerResumed()
        estat?.onPlayerResumed()
        pianoTracker?.onPlayerResumed(currentVideo, currentPosition)
    }

    /**
     * Re-arms the ad flags without sending any event, so that the next onAdsMediaStop for that
     * type still reports the end of the break.
     */
    override fun onResumeAds(adsType: AdsType) {
        when (adsType) {
            AdsType.PREROLL -> isPrerollStarted = true
            AdsType.MIDROLL -> isMidrollStarted = true
            else -> {}
        }
    }

    /**
     * Replaces the video without a reset, keeping the current flags and tracks, and points NPAW at
     * the new media.
     */
    override fun onSchedulerDone(video: FtvVideo) {
        currentVideo = video
        npaw?.setMedia(video)
    }

    /**
     * Handles a seek in two passes: first the position is stored and sent to the listener, then
     * the tracker event for the mode is sent.
     */
    override fun onSeekEvent(currentPosition: Int, mode: UiManager.SeekMode, selectedCard: Highlight?) {
        when (mode) {
            // Only these modes update the position; click and gesture seeks leave the stored
            // position unchanged, although their tracker events still carry the passed value.
            UiManager.SeekMode.ON_START_SEEK,
            UiManager.SeekMode.ON_END_SEEK,
            UiManager.SeekMode.SKIP_INTRO,
            UiManager.SeekMode.SKIP_RECAP,
            UiManager.SeekMode.TIMESHIFT_TO_LIVE,
            UiManager.SeekMode.TIMESHIFT_TO_PROGRAM_START,
            UiManager.SeekMode.TIMESHIFT,
            -> this.onPositionUpdated(currentPosition)
            else -> {}
        }
        // Because the first pass ran, tracker events for these modes are stamped with the new
        // position by sendTrackerEvent.
        when (mode) {
            UiManager.SeekMode.ON_START_SEEK -> sendTrackerEvent(FtvPlayerTrackEvent.SeekEvent(SeekAction.ON_START_SEEK, currentPosition))
            UiManager.SeekMode.ON_END_SEEK -> {
                sendTrackerEvent(FtvPlayerTrackEvent.SeekEvent(SeekAction.ON_END_SEEK, currentPosition))
                playerListener?.onEndSeek()
            }
            // Click and gesture seeks call the same listener methods, the gesture variants passing
            // true.
            UiManager.SeekMode.FORWARD_FROM_CLICK -> {
                playerListener?.onClickForward()
                sendTrackerEvent(FtvPlayerTrackEvent.SeekEvent(SeekAction.CLICK_FORWARD, currentPosition))
            }
            UiManager.SeekMode.BACKWARD_FROM_CLICK -> {
                playerListener?.onClickBackward()
                sendTrackerEvent(FtvPlayerTrackEvent.SeekEvent(SeekAction.CLICK_BACKWARD, currentPosition))
            }

            UiManager.SeekMode.FORWARD_FROM_GESTURE -> {
                playerListener?.onClickForward(true)
                sendTrackerEvent(FtvPlayerTrackEvent.SeekEvent(SeekAction.CLICK_FORWARD_FROM_GESTURE, currentPosition))
            }
            UiManager.SeekMode.BACKWARD_FROM_GESTURE -> {
                playerListener?.onClickBackward(true)
                sendTrackerEvent(FtvPlayerTrackEvent.SeekEvent(SeekAction.CLICK_BACKWARD_FROM_GESTURE, currentPosition))
            }
            // Timeshift seeks include the position as a percentage of the media duration, computed
            // by getSeekPercent.
            UiManager.SeekMode.TIMESHIFT -> sendTrackerEvent(FtvPlayerTrackEvent.TimeshiftEvent(TimeshiftAction.SEEK(getSeekPercent(currentPosition), currentPosition, selectedCard)))
            UiManager.SeekMode.TIMESHIFT_TO_PROGRAM_START -> sendTrackerEvent(FtvPlayerTrackEvent.TimeshiftEvent(TimeshiftAction.SEEK_PROGRAM_START(currentPosition)))
            UiManager.SeekMode.TIMESHIFT_TO_LIVE -> sendTrackerEvent(FtvPlayerTrackEvent.TimeshiftEvent(TimeshiftAction.SEEK_LIVE))
            UiManager.SeekMode.SKIP_INTRO -> sendTrackerEvent(FtvPlayerTrackEvent.SkipIntroEvent(SkipIntroAction.CLICK))
            UiManager.SeekMode.SKIP_RECAP -> sendTrackerEvent(FtvPlayerTrackEvent.SkipRecapEvent(SkipRecapAction.CLICK))
            else -> {}
        }
    }

    /**
     * The event is built before the field changes so it carries the old and new speed; with no
     * previous speed the old value is reported as "1.0", e.g. choosing 1.5 first sends "1.0" then
     * "1.5".
     */
    override fun onSpeedSelected(speed: Float) {
        sendTrackerEvent(
            FtvPlayerTrackEvent.SettingsEvent(
                action = SettingsAction.CLIC_SPEED,
                currentValue = (currentSpeed ?: 1f).toString(),
                selectedValue = speed.toString(),
            ),
        )
        currentSpeed = speed
    }

    override fun onSubtitleSelected(subtitle: TrackFormat?, actionOrigin: ActionOrigin) {
        // As with audio, subtitles are compared by language only, so a change to another track
        // with the same language is ignored.
        if (subtitle?.lang != currentSubtitlesTrack?.lang) {
            currentSubtitlesTrack = subtitle
            playerListener?.onSubtitleSelected(subtitle)
            sendTrackerEvent(FtvPlayerTrackEvent.AccessibilityEvent(AccessibilityAction.SUBTITLE(subtitle, actionOrigin)))
        }
    }

    /**
     * The listener is called only for a non-null state, while trackers receive the change even
     * when the state or broadcast time is null.
     */
    override fun onTimeshiftChange(state: TimeshiftState?, broadcastTime: BroadcastTime?) {
        state?.let { playerListener?.onTimeshiftStateChanged(it) }
        sendTrackerEvent(FtvPlayerTrackEvent.TimeshiftEvent(TimeshiftAction.STATE_CHANGE(state, broadcastTime)))
    }

    override fun onTunnelViewVideoClick(position: Int) {
        playerListener?.onTunnelViewVideoClick(position)
        sendTrackerEvent(FtvPlayerTrackEvent.TunnelEvent(TunnelAction.CLICK))
    }

    /**
     * Maps each init step to its listener callback and then always sends the matching tracker
     * event, including for types with no listener callback.
     */
    override fun onVideoInitEvent(eventType: VideoInitEventType) {
        when (eventType) {
            is VideoInitEventType.FIRST_IMPRESSION -> {
                // The listener learns whether a preroll started, the start position and the
                // currently selected tracks.
                playerListener?.onFirstImpression(currentVideo, isPrerollStarted, eventType.startPosition, currentAudioTrack, currentSubtitlesTrack)
            }
            // Relies on currentVideo having been set just before, as onNewVideoSet does.
            VideoInitEventType.VIDEO_SET -> playerListener?.onNewVideoSet(currentVideo!!)
            VideoInitEventType.VIDEO_START -> playerListener?.onVideoStart()
            VideoInitEventType.BROADCAST_TIME_START -> playerListener?.onSchedulerBroadcastTime()
            VideoInitEventType.DAI_RETRIEVER_START -> playerListener?.onSchedulerDaiRetriever()
            VideoInitEventType.GATEWAY_START -> playerListener?.onSchedulerGateway()
            VideoInitEventType.GEOLOC_START -> playerListener?.onSchedulerGeoloc()
            VideoInitEventType.PATH_VALIDER_START -> playerListener?.onSchedulerPathValider()
            VideoInitEventType.TOKENIZER_START -> playerListener?.onSchedulerTokenizerStart()
            VideoInitEventType.TOKENIZER_END -> playerListener?.onSchedulerTokenizerEnd()
            else -> {}
        }
        sendTrackerEvent(FtvPlayerTrackEvent.VideoInitEvent(eventType))
    }

    override fun onVideoResumed() {
        // A position that has never been reported is sent to the listener as 0.
        playerListener?.onMediaResumed(currentVideo, currentPosition ?: 0)
        sendTrackerEvent(FtvPlayerTrackEvent.MediaEvent(MediaEventType.RESUMED))
    }

    /**
     * The listener gets the raw flag; trackers get a swipe or click variant of the metadata
     * display.
     */
    override fun onZappingMetadataDisplayed(bySwipe: Boolean) {
        playerListener?.onZappingMetadataDisplayed(bySwipe)
        val event = FtvPlayerTrackEvent.ZappingEvent(
            when (bySwipe) {
                true -> ZappingAction.SWIPE_SHOW_METADATA
                false -> ZappingAction.CLIC_SHOW_METADATA
            },
        )
        sendTrackerEvent(event)
    }

    /**
     * The listener gets the new video plus a callback naming which element was clicked; trackers
     * get one event with the clicked video and program time.
     */
    override fun onZappingVideoSet(video: FtvVideo, byMetadata: Boolean, programTime: String?) {
        playerListener?.onZappingVideoSet(video)
        if (byMetadata) {
            playerListener?.onZappingClickMetadata()
        } else {
            playerListener?.onZappingClickAmorce()
        }
        sendTrackerEvent(
            FtvPlayerTrackEvent.ZappingEvent(
                action =
                    when (byMetadata) {
                        true -> ZappingAction.CLIC_METADATA
                        false -> ZappingAction.CLIC_AMORCE
                    },
                clicked = video,
                programTransition = programTime,
            ),
        )
    }

    /**
     * Releases the trackers and drops the listener so no further callbacks reach the host; the
     * tracker references are kept, and the crash logger is not released.
     */
    override fun release() {
        npaw?.release()
        estat?.release()
        pianoTracker?.release()
        playerListener = null
    }

    /**
     * Clears per-video state so the next video starts with no position, tracks, error or ad flags;
     * speed, quality, the listener and the trackers survive. NPAW stops the current view and
     * forgets its media, and Piano is released.
     */
    override fun reset() {
        adsType = null
        currentPosition = null
        currentHeight = 0
        currentException = null
        currentVideo = null
        currentSubtitlesTrack = null
        currentAudioTrack = null
        isPrerollStarted = false
        isMidrollStarted = false
        noPrerollCause = null
        npaw?.fireStop()
        npaw?.setMedia(null)
        pianoTracker?.release()
    }

    /**
     * Seeds the current track, quality and speed values used by later start and settings events;
     * it sends nothing itself.
     */
    override fun setVideoSettings(audioTrack: TrackFormat?, subtitlesTrack: TrackFormat?, videoQuality: QualityUtils.Quality?, speed: Float?) {
        currentSubtitlesTrack = subtitlesTrack
        currentAudioTrack = audioTrack
        currentSpeed = speed
        currentQuality = videoQuality
    }

    /**
     * Position as a whole-number percentage of the media duration, with a missing duration treated
     * as 1. Integer division truncates: position 1800 with duration 3600 gives 180000 / 3600 = 50.
     */
    private fun getSeekPercent(currentPosition: Int): Int {
        val seekPercent = currentPosition * 100
        val duration = (currentVideo?.media?.duration ?: 1)
        return seekPercent / duration
    }

    /**
     * The eStat listener reads the fields each time it is queried, so it always sees the latest
     * position and duration, with 0 when either is missing.
     */
    private fun updateEstatManager(injector: FtvPlayerInjector, context: Context, coroutineContext: CoroutineContext, videoSession: FtvVideoSession, ftvPlayerAttrs: FtvPlayerAttrs) {
        estat = injector.getEstatManager(context.applicationContext, coroutineContext, videoSession, ftvPlayerAttrs, object : EStatManager.Listener {
            override val currentPosition: Int get() {
                return this@EventsManagerImpl.currentPosition ?: 0
            }

            override val duration: Int get() {
                return currentVideo?.media?.duration ?: 0
            }
        })
    }

    /**
     * Hands the ad adapter to NPAW only; without a created NPAW plugin the adapter is dropped.
     */
    override fun <T : Any?> onAdsAdapterReady(adAdapter: AdAdapter<T>) {
        npaw?.initAdsAdapter(adAdapter)
    }

    /**
     * Ad progress reaches the listener only, with the current video.
     */
    override fun onAdsPositionUpdated(position: Int) {
        playerListener?.onAdsPositionUpdated(position, currentVideo)
    }

    /**
     * Detected tracks are forwarded to the listener as they are; selection still goes through
     * onAudioSelected and onSubtitleSelected.
     */
    override fun onAudioAndSubtitleTracksDetected(audioTracks: List<TrackFormat>?, subtitles: List<TrackFormat>?) {
        playerListener?.onAudioAndSubtitleTracksDetected(audioTracks, subtitles)
    }

    override fun onAutoNextVideoClick(isAutoNext: Boolean) {
        sendTrackerEvent(FtvPlayerTrackEvent.TunnelEvent(TunnelAction.AUTO_NEXT_CLICK(isAutoNext)))
    }

    override fun onBufferingEnd() {
        sendTrackerEvent(FtvPlayerTrackEvent.BufferEvent(BufferType.END))
    }

    /**
     * Cast connection reaches the listener only; casting status for eStat is set through
     * updateEstatCastingStatus.
     */
    override fun onCastConnected() {
        playerListener?.onCastConnected()
    }

    override fun onDaiStarted() {
        sendTrackerEvent(FtvPlayerTrackEvent.DaiEvent(DaiAction.DAI_START))
    }

    /**
     * The DAI stop event carries the duration given by the caller.
     */
    override fun onDaiStopped(daiDuration: Long) {
        sendTrackerEvent(FtvPlayerTrackEvent.DaiEvent(DaiAction.DAI_STOP(daiDuration)))
    }

    /**
     * Each eco mode callback maps to one tracker event type and does not notify the listener.
     */
    override fun onEcoModeEnabled(newStatus: Boolean) {
        sendTrackerEvent(FtvPlayerTrackEvent.EcoModeEvent(EcoModeEventType.ENABLE_DISABLE(newStatus)))
    }

    override fun onEcoModeLayoutDisplayed(isDisplayed: Boolean) {
        sendTrackerEvent(FtvPlayerTrackEvent.EcoModeEvent(EcoModeEventType.LAYOUT_DISPLAYED(isDisplayed)))
    }

    override fun onEcoModeSettingClicked() {
        sendTrackerEvent(FtvPlayerTrackEvent.EcoModeEvent(EcoModeEventType.WIFI_SETTING()))
    }

    /**
     * Reports the first program of a live stream with its broadcast time to the trackers only.
     */
    override fun onFirstProgram(broadcastTime: BroadcastTime) {
        sendTrackerEvent(FtvPlayerTrackEvent.TimeshiftEvent(TimeshiftAction.FIRST_PROGRAM(broadcastTime)))
    }

    override fun onHighlightDisplayed(highlight: Highlight) {
        sendTrackerEvent(FtvPlayerTrackEvent.HighlightEvent(HighlightAction.DISPLAYED(highlight)))
    }

    override fun onHighlightPinClicked(highlight: Highlight) {
        sendTrackerEvent(FtvPlayerTrackEvent.HighlightEvent(HighlightAction.PIN_CLICK(highlight)))
    }

    override fun onHighlightTileClicked(highlight: Highlight) {
        sendTrackerEvent(FtvPlayerTrackEvent.HighlightEvent(HighlightAction.TILE_CLICK(highlight)))
    }

    override fun onMidrollCapping() {
        sendTrackerEvent(FtvPlayerTrackEvent.MidrollEvent(MidrollAction.ON_CAPPING))
    }

    /**
     * Midroll progress reaches the listener only and is not tracked.
     */
    override fun onMidrollUpdates(position: Int, adsDuration: Int, count: Int, number: Int) {
        playerListener?.onMidrollUpdates(position, adsDuration, count, number)
    }

    /**
     * Next and previous video changes reach the listener only; the current video changes through
     * onNewVideoSet.
     */
    override fun onNextVideoSet(nextVideo: FtvVideo) {
        playerListener?.onNextVideoSet(nextVideo)
    }

    /**
     * PiP close and stop events carry the DAI time in milliseconds given by the caller.
     */
    override fun onPiPCloseApp(daiTimeInMs: Long) {
        sendTrackerEvent(FtvPlayerTrackEvent.PiPEvent(PiPAction.CLOSE_APP(daiTimeInMs)))
    }

    /**
     * Only NPAW is told that PiP is available.
     */
    override fun onPiPFeatureEnabled() {
        npaw?.onPiPFeatureEnabled()
    }

    override fun onPiPStarted(origin: PiPStartOrigin) {
        sendTrackerEvent(FtvPlayerTrackEvent.PiPEvent(PiPAction.START(origin)))
    }

    override fun onPiPStopped(daiTimeInMs: Long) {
        sendTrackerEvent(FtvPlayerTrackEvent.PiPEvent(PiPAction.STOP(daiTimeInMs)))
    }

    override fun onPlayAgainClick(isPlayAgain: Boolean) {
        sendTrackerEvent(FtvPlayerTrackEvent.RecommendationEvent(RecommendationAction.PLAY_AGAIN(isPlayAgain)))
    }

    override fun onPreviousVideoSet(previousVideo: FtvVideo) {
        playerListener?.onPreviousVideoSet(previousVideo)
    }

    /**
     * Reports the quality shown when the quality menu opens, with no stored quality falling back
     * to the default quality.
     */
    override fun onQualityOpen() {
        sendTrackerEvent(
            FtvPlayerTrackEvent.SettingsEvent(
                action = SettingsAction.SHOW_QUALITY,
                currentValue = getQualityLabel(currentQuality ?: QualityUtils.getDefaultQuality()),
            ),
        )
    }

    /**
     * A null label is sent as an empty string.
     */
    override fun onRecommendationClick(label: String?) {
        sendTrackerEvent(FtvPlayerTrackEvent.RecommendationEvent(RecommendationAction.CLICKED(label ?: "")))
    }

    /**
     * No exception is attached to a live retry event.
     */
    override fun onRetryLive() {
        sendTrackerEvent(FtvPlayerTrackEvent.ErrorEvent(ErrorAction.RETRY_LIVE, null))
    }

    override fun onShowAccessibilityScreen(textSize: Int, subtitleTextSize: Int) {
        sendTrackerEvent(FtvPlayerTrackEvent.AccessibilityEvent(AccessibilityAction.SHOW(textSize, subtitleTextSize)))
    }

    /**
     * The exception here is passed straight through and may differ from the stored fatal one.
     */
    override fun onShowRetryButton(exception: FtvPlayerException?) {
        sendTrackerEvent(FtvPlayerTrackEvent.ErrorEvent(ErrorAction.ON_SHOW_RETRY, exception))
    }

    override fun onSkipIntroShown() {
        sendTrackerEvent(FtvPlayerTrackEvent.SkipIntroEvent(SkipIntroAction.SHOW))
    }

    override fun onSkipRecapShown() {
        sendTrackerEvent(FtvPlayerTrackEvent.SkipRecapEvent(SkipRecapAction.SHOW))
    }

    /**
     * Reports the speed shown when the speed menu opens, defaulting to "1.0" when none has been
     * set.
     */
    override fun onSpeedOpen() {
        sendTrackerEvent(
            FtvPlayerTrackEvent.SettingsEvent(
                action = SettingsAction.SHOW_SPEED,
                currentValue = (currentSpeed ?: 1f).toString(),
            ),
        )
    }

    override fun onToggleControls(visible: Boolean) {
        playerListener?.onToggleControls(visible)
    }

    /**
     * A token nearing expiry is tracked as the reload prompt being shown, matching the RELOAD
     * click tracked in onItemClick.
     */
    override fun onTokenAlmostExpired() {
        sendTrackerEvent(FtvPlayerTrackEvent.ReloadEvent(ReloadType.SHOW))
    }

    override fun onTunnelViewEnabled() {
        sendTrackerEvent(FtvPlayerTrackEvent.TunnelEvent(TunnelAction.ENABLED))
    }

    override fun onTunnelViewExpanded(isExpanded: Boolean) {
        sendTrackerEvent(FtvPlayerTrackEvent.TunnelEvent(TunnelAction.EXPANDED(isExpanded)))
    }

    override fun onTunnelViewScroll() {
        sendTrackerEvent(FtvPlayerTrackEvent.TunnelEvent(TunnelAction.SCROLL))
    }

    override fun onTvTunnelZappingClicked(channelLabel: String?, programLabel: String?) {
        sendTrackerEvent(FtvPlayerTrackEvent.TvTunnelZappingEvent(TvTunnelZappingAction.CLICK(channelLabel, programLabel)))
    }

    override fun onTvTunnelZappingScrolled() {
        sendTrackerEvent(FtvPlayerTrackEvent.TvTunnelZappingEvent(TvTunnelZappingAction.SCROLL))
    }

    override fun onTvTunnelZappingShown() {
        sendTrackerEvent(FtvPlayerTrackEvent.TvTunnelZappingEvent(TvTunnelZappingAction.SHOW))
    }

    /**
     * Only the listener is notified; no zapping tracker event is sent and the program time is not
     * used.
     */
    override fun onTvZappingVideoSet(video: FtvVideo, programTime: String?) {
        playerListener?.onZappingVideoSet(video)
    }

    override fun onUserZoomIn(manualZoom: Boolean) {
        if (!manualZoom) {
            sendTrackerEvent(FtvPlayerTrackEvent.ZoomEvent(ZoomAction.ZOOM_IN))
        }
    }

    override fun onUserZoomOut(manualZoom: Boolean) {
        if (manualZoom) {
            sendTrackerEvent(FtvPlayerTrackEvent.ZoomEvent(ZoomAction.ZOOM_OUT))
        }
    }

    /**
     * Only stores the height, which affects later automatic quality labels.
     */
    override fun onVideoHeightChanged(height: Int) {
        currentHeight = height
    }

    /**
     * Watch time milestones reach the listener only.
     */
    override fun onWatchTimeReached(watchTimeInSec: Int) {
        playerListener?.onWatchTimeReached(watchTimeInSec)
    }

    override fun onZappingAmorceDisplayed() {
        sendTrackerEvent(FtvPlayerTrackEvent.ZappingEvent(ZappingAction.SHOW_AMORCE))
    }

    /**
     * Trackers get a metadata or amorce variant of the scroll depending on the flag.
     */
    override fun onZappingLayoutScroll(isMetadata: Boolean) {
        val event = FtvPlayerTrackEvent.ZappingEvent(
            when (isMetadata) {
                true -> ZappingAction.SCROLL_METADATA
                false -> ZappingAction.SCROLL_AMORCE
            },
        )
        sendTrackerEvent(event)
    }

    /**
     * Replaces any previous listener; until one is set, only trackers receive events.
     */
    override fun setListener(listener: FtvPlayerListener) {
        playerListener = listener
    }

    /**
     * Must be called before the first impression for the cause to be included in the WITHOUT_ADS
     * start event.
     */
    override fun setNoPrerollCause(noPrerollCause: NoPrerollCause?) {
        this.noPrerollCause = noPrerollCause
    }

    /**
     * A null listener leaves any existing crash logger in place; a new listener replaces it with a
     * fresh tracker.
     */
    override fun setOnCrashLoggerListener(listener: CrashLoggerTracker.Listener?) {
        listener?.let {
            crashLogger = CrashLoggerTracker(it)
        }
    }

    /**
     * Has no effect until initTrackers has created the eStat manager.
     */
    override fun updateEstatCastingStatus(isCasting: Boolean) {
        estat?.updateCastingStatus(isCasting)
    }
}
