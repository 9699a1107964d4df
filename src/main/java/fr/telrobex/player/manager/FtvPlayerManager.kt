/*
 * Coordinates one video playback session by building the video player, reacting to its callbacks
 * and driving the FtvPlayerState machine, then forwarding each change to both the Listener (UI)
 * and the EventsManager (tracking). A typical run goes prelaunch, then launchScheduler (LOADING),
 * then playPrerollOrVideo, which either starts an AdsPlayer preroll or creates the player, and
 * then onRenderedFirstFrame and onFirstImpression (PLAYING). After that, RefreshHandler ticks call
 * onRefresh, which calls onPositionUpdated, which runs the timeshift, EPG, highlight and
 * watch-time checks. State shared across these paths includes ftvVideo, player, playingAds,
 * onFirstImpressionCalled and playerInBackground, and most decisions read them. Pause, stop,
 * resume and reinit tear down or rebuild the player depending on whether the stream is live,
 * timeshiftable or showing ads.
 */
package fr.telrobex.player.manager

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.cache.Cache
import com.npaw.youbora.lib6.adapter.AdAdapter
import fr.telrobex.player.ads.AdsConfig
import fr.telrobex.player.ads.AdsModule
import fr.telrobex.player.ads.AdsPlayer
import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.ads.CanShowPreroll
import fr.telrobex.player.ads.MediaState
import fr.telrobex.player.cast.CastModule
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.config.PlayOrigin
import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.exception.FtvPlayerResumeException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.scheduler.ContentRetriever
import fr.telrobex.player.core.scheduler.EpgRequestState
import fr.telrobex.player.core.scheduler.Scheduler
import fr.telrobex.player.core.state.ActivityState
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.InterruptionCause
import fr.telrobex.player.core.video.NoPrerollCause
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.SurfaceRenderer
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.core.video.player.IFtvVideoPlayer
import fr.telrobex.player.core.video.player.exo.FtvEventLogger
import fr.telrobex.player.core.video.player.exo.FtvExoPlayer
import fr.telrobex.player.core.video.player.mediasession.MediaSessionAction
import fr.telrobex.player.injection.FtvDispatcher
import fr.telrobex.player.injection.FtvVideoPlayerProvider
import fr.telrobex.player.injection.FtvVideoPlayerProviderImpl
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.util.AnalyticsUtil
import fr.telrobex.player.util.HighlightUtils
import fr.telrobex.player.util.MarkerUtils
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.util.SurfaceUtils
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.HighlightList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Acts as the listener for three sources: RefreshHandler sends periodic position ticks to
 * onRefresh, IFtvVideoPlayer sends playback events, and Scheduler sends onAdsPlanReceived. The
 * dispatcher and player provider have defaults but can be replaced through the internal
 * constructor.
 */
class FtvPlayerManager internal constructor(
    private val context: Context,
    private val attributes: FtvPlayerAttrs,
    internal val listener: Listener,
    internal val scheduler: Scheduler,
    private val contentRetriever: ContentRetriever,
    private val coroutineScope: CoroutineScope,
    private val cache: Cache?,
    private val dispatcher: FtvDispatcher = FtvDispatcher(),
    private val playerProvider: FtvVideoPlayerProvider = FtvVideoPlayerProviderImpl(),
    internal val eventsManager: EventsManager,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val adsModule: AdsModule? = null,
    private val castModule: CastModule? = null
) : RefreshHandler.Listener, IFtvVideoPlayer.Listener, Scheduler.Listener {

    /**
     * Starts at CREATED and is changed only through goToState, which skips listener calls when the
     * target equals the current state.
     */
    internal var state: FtvPlayerState = FtvPlayerState.CREATED
        private set
    /**
     * Assumed RESUMED until onActivityPaused is called. releaseControl reads it so that ads ending
     * while the activity is paused do not resume content.
     */
    private var activityState = ActivityState.RESUMED
    /**
     * A value of -1 means no explicit start offset. playVideo sets it from startPositionSec only
     * when that value lies in 1..end. createPlayerAndStart passes it to prepare, and resume
     * failures carry it in FtvPlayerResumeException.
     */
    private var startPosition: Int = -1

    /**
     * Each tick of this handler calls onRefresh, which returns the last reported position or null.
     * start and stop are tied to the PLAYING state and to background transitions.
     */
    private val positionRefreshHandler = RefreshHandler(this)

    internal var player: IFtvVideoPlayer? = null
    private var surfaceRenderer: SurfaceRenderer? = null

    private var adsPlayer: AdsPlayer? = null
    /**
     * True between displayAdsUiManager and displayUiManager. While it is set, play, pause and
     * resume go to adsPlayer instead of the content player.
     */
    internal var playingAds = false
        private set
    /**
     * Set on the first rendered frame of each preparation and cleared on PREPARING and in reinit.
     * resumeVideo uses it to choose between resuming in place (processPlay) and starting again
     * (playVideo). shouldLoadUserPrefs also depends on it.
     */
    private var onFirstImpressionCalled = false

    /**
     * Set by pausePlayer and cleared by resumePlayer. While set, playVideo refuses to start and
     * onRefresh reports no positions.
     */
    private var playerInBackground = false
    /**
     * Compared on every tick in checkTimeshift so that listeners only hear about real transitions.
     * reinit resets it to LIVE.
     */
    private var timeshiftState: TimeshiftState = TimeshiftState.LIVE

    /**
     * Must be assigned before checkEpgUpdate, onFirstImpression or reinit touches it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var epgRequestState: EpgRequestState

    private val watchTime = WatchTime()

    internal var ftvVideo: FtvVideo? = null
    /**
     * Wall-clock time in milliseconds after which checkEpgUpdate fetches broadcast times again.
     * Null means no fetch is scheduled.
     */
    private var timeshiftAutoEpgRefreshTime: Long? = null
    /**
     * Broadcast time of the program at the live edge, recomputed after each EPG refresh and at
     * first frame.
     */
    private var liveBroadcastTime: BroadcastTime? = null
    /**
     * Broadcast time of the program at the current playback position. In AUTO mode, null marks
     * that no program has been reported yet.
     */
    private var currentBroadcastTime: BroadcastTime? = null

    /**
     * Deadline in milliseconds for the next highlight fetch. When null, the first
     * checkHighlightUpdate only publishes the list already held and schedules a deadline.
     */
    private var highlightRefreshTime: Long? = null

    /**
     * Makes buffering notifications edge-triggered, so repeated BUFFERING or READY callbacks
     * produce one start and one end event.
     */
    private var buffering: Boolean = false

    internal var ftvConsent: FtvConsent? = null

    /**
     * Audio and subtitle choices are kept together so that saving either one persists the current
     * pair through userPreferencesRepository.
     */
    private var currentAudioTrack: TrackFormat? = null
    private var currentSubtitlesTrack: TrackFormat? = null

    /**
     * Absolute wall-clock time in milliseconds that launchTokenAlmostExpiredJob waits for.
     */
    internal var tokenAlmostExpiredTimestamp: Long? = null
    /**
     * Once true, resumePlayer stops resuming playback until reinit clears it.
     */
    internal var tokenAlmostExpired = false
    private var tokenExpiredJob: Job? = null

    /**
     * Registers this instance so that Scheduler callbacks such as onAdsPlanReceived reach it.
     */
    init {
        scheduler.listener = this
    }

    /**
     * Runs on every position tick, but only for AUTO timeshift with a non-empty sequence id. There
     * are three mutually exclusive outcomes. If a refresh is due and retries are allowed, it
     * launches the fetch and returns. If requests have given up and every listed program has
     * passed, it drops the program data. If the last request failed and nothing is scheduled, it
     * schedules a retry.
     */
    private fun checkEpgUpdate(video: FtvVideo) {
        video.infoOeuvre?.let { infoOeuvre ->
            if (infoOeuvre.timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO) {
                val idSequence = video.infoOeuvre?.id
                if (!idSequence.isNullOrEmpty()) {
                    val epgRefreshTime = timeshiftAutoEpgRefreshTime
                    if (epgRefreshTime != null && System.currentTimeMillis() > epgRefreshTime) {
                        if (epgRequestState.shouldRetry()) {
                            // REQUESTING is set on the calling thread before the coroutine
                            // starts, so the next position tick does not launch a second request.
                            epgRequestState.state = EpgRequestState.State.REQUESTING
                            // The fetch runs on IO, but the segment list update and the listener
                            // calls happen back on Main.
                            coroutineScope.launch(dispatcher.Main) {
                                val segmentList = withContext(dispatcher.IO) {
                                    contentRetriever.retrieveBroadcastTimes(
                                        ftvVideo!!,
                                        epgRequestState
                                    )
                                }

                                // A null result keeps the previous segment list. The refresh time
                                // below is recomputed anyway, so epgRequestState decides when the
                                // next attempt happens.
                                segmentList?.let {
                                    video.media?.segmentList = segmentList
                                    liveBroadcastTime = TimeshiftUtil.getLiveBroadcastTime(
                                        video,
                                        currentBroadcastTime,
                                        video.media?.duration ?: 0
                                    )
                                    listener.onTimeshiftNewPrograms(video.media?.segmentList!!, liveBroadcastTime)
                                }

                                timeshiftAutoEpgRefreshTime = TimeshiftUtil.computeEpgRefreshTime(
                                    liveBroadcastTime,
                                    epgRequestState,
                                    video.media?.segmentList?.timeDelay
                                )
                            }
                            return
                        }
                    }

                    // Once requests have given up and all programs have passed relative to the
                    // duration and timeDelay, the stale segment list and markers are cleared and
                    // onTimeshiftChange(null, null) is sent. The list is then null, so this branch
                    // cannot fire again for the same video.
                    if (video.media?.segmentList != null
                        && epgRequestState.state == EpgRequestState.State.GIVE_UP
                        && TimeUtil.areAllProgramsPassed(
                            video.media?.segmentList?.flatBroadcastTimes!!,
                            video.media?.duration ?: 0,
                            video.media?.segmentList?.timeDelay
                        )
                    ) {
                        video.media?.segmentList = null
                        video.infoOeuvre?.currentMarkers = null
                        eventsManager.onTimeshiftChange(null, null)
                        return
                    }

                    // This covers an error that left no refresh scheduled. A retry time is
                    // computed so that the first branch can fire on a later tick.
                    if (timeshiftAutoEpgRefreshTime == null
                        && epgRequestState.state == EpgRequestState.State.ERROR
                        && epgRequestState.shouldRetry()
                    ) {
                        timeshiftAutoEpgRefreshTime = TimeshiftUtil.computeEpgRefreshTime(
                            liveBroadcastTime,
                            epgRequestState,
                            video.media?.segmentList?.timeDelay
                        )
                    }
                }
            }
        }
    }

    /**
     * Classifies the position as LIVE, BEFORE_PROGRAM or CURRENT_PROGRAM in that order of
     * priority, detects program changes, and reports both kinds of change. It is skipped only when
     * the timeshift mode is NONE.
     */
    private fun checkTimeshift(position: Int) {
        if (ftvVideo?.infoOeuvre?.timeshiftMode != InfoOeuvre.TimeshiftMode.NONE) {
            val newTimeshiftState = when {
                TimeshiftUtil.isLive(position, ftvVideo?.media?.duration ?: 0, timeshiftState) -> {
                    TimeshiftState.LIVE
                }
                TimeshiftUtil.isPositionBeforeProgram(ftvVideo, liveBroadcastTime, position, timeshiftState) -> {
                    TimeshiftState.BEFORE_PROGRAM
                }
                else -> TimeshiftState.CURRENT_PROGRAM
            }

            // Both ftvVideo and its media duration must be non-null here, or the non-null
            // assertions throw.
            val newProgramBroadcastTime = TimeshiftUtil.getCurrentProgramBroadcastTime(
                ftvVideo!!,
                currentBroadcastTime,
                position,
                ftvVideo?.media?.duration!!
            )

            // In AUTO mode, a null currentBroadcastTime means no program has been reported yet, so
            // the first match is always reported.
            val isFirstAutoProgram =
                ftvVideo?.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO && currentBroadcastTime == null

            // A new program is taken only on the first AUTO report or when isSimilar returns
            // false. If the program is unchanged on a later tick, this is null and nothing is
            // sent. When currentBroadcastTime is null outside AUTO mode, the safe call yields
            // null, null == false is false, and the first program is not reported here.
            val newBroadcastTime =
                if (newProgramBroadcastTime != null
                    && (isFirstAutoProgram || currentBroadcastTime?.isSimilar(newProgramBroadcastTime) == false)
                ) {
                    newProgramBroadcastTime
                } else null

            newBroadcastTime?.let {
                // The program's markers are merged into currentMarkers through copyNonNullMarkers
                // rather than replacing them outright.
                ftvVideo?.infoOeuvre?.currentMarkers = MarkerUtils.copyNonNullMarkers(
                    it.markers
                    , ftvVideo?.infoOeuvre?.currentMarkers
                )
                currentBroadcastTime = newBroadcastTime
                listener.onTimeshiftProgramChanged(newBroadcastTime)
                // On the first AUTO program, the live broadcast time is computed and the whole
                // segment list is published. eventsManager receives onFirstProgram, and the
                // combined onTimeshiftChange below is suppressed.
                if (isFirstAutoProgram) {
                    eventsManager.onFirstProgram(newBroadcastTime)
                    liveBroadcastTime = TimeshiftUtil.getLiveBroadcastTime(
                        ftvVideo!!,
                        currentBroadcastTime,
                        ftvVideo?.media?.duration ?: 0
                    )
                    listener.onTimeshiftNewPrograms(ftvVideo?.media?.segmentList!!, liveBroadcastTime)
                }
            }

            // Only reported when the timeshift state actually changed
            var changedTimeshiftState: TimeshiftState? = null
            if (newTimeshiftState != timeshiftState) {
                timeshiftState = newTimeshiftState
                listener.onTimeshiftStateChanged(newTimeshiftState)
                changedTimeshiftState = newTimeshiftState
            }

            // Sends one event carrying whichever of the state and program changed; the other
            // argument is null.
            if ((changedTimeshiftState != null || newBroadcastTime != null) && !isFirstAutoProgram) {
                eventsManager.onTimeshiftChange(changedTimeshiftState, newBroadcastTime)
            }
        }
    }

    /**
     * Called on each tick except the first run. Any tick where the updated watch time value
     * appears in the video's watchTimeList is reported to eventsManager.
     */
    private fun checkWatchTime(position: Int) {
        watchTime.update(position)

        ftvVideo?.watchTimeList?.let {
            if (it.contains(watchTime.value)) {
                eventsManager.onWatchTimeReached(watchTime.value)
            }
        }
    }

    /**
     * Builds an adaptive DefaultTrackSelector and an event logger that reports to eventsManager,
     * then has the provider create the player. Mute, surface and playWhenReady are applied before
     * prepare, so they are in place when preparation starts from startPosition.
     */
    @Throws(FtvPlayerException::class)
    private fun createPlayerAndStart(playWhenReady: Boolean) {
        val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
        val eventLogger = FtvEventLogger(trackSelector, eventsManager)

        player = playerProvider.createPlayer(
            context,
            attributes,
            ftvVideo!!,
            this,
            cache,
            trackSelector,
            eventLogger,
            userPreferencesRepository
        )
        player?.mute(attributes.mute)
        player?.setSurface(surfaceRenderer)
        player?.setPlayWhenReady(playWhenReady)
        player?.prepare(startPosition)
    }

    // Keeps mp4 subtitles first, then vtt and other tracks whose language is not already covered
    private fun getFilteredSubtitleTracks(tracks: ArrayList<TrackFormat>): ArrayList<TrackFormat> {
        // For example, given tracks fr/mp4, fr/vtt, en/vtt, en/other and de/other, mp4 keeps fr,
        // vtt keeps only en, and other keeps only de, giving [fr/mp4, en/vtt, de/other]. Tracks
        // that share a language within the same group are all kept.
        val mp4Tracks = tracks.filter { it.containerMimeType == "application/mp4" }
        val hlsTracks = tracks.filter { it.containerMimeType == "text/vtt" }.filter { hlsTrack ->
            mp4Tracks.none { it.lang == hlsTrack.lang }
        }
        val remainingTracks = tracks.filter { it.containerMimeType != "application/mp4" && it.containerMimeType != "text/vtt" }
            .filter { track ->
                mp4Tracks.none { it.lang == track.lang } && hlsTracks.none { it.lang == track.lang }
            }
        return ArrayList(mp4Tracks + hlsTracks + remainingTracks)
    }

    /**
     * Any running ads are torn down and the content UI restored before the ERROR state is set.
     * After that, tracking and then the listener are told about the exception.
     */
    internal fun goToStateError(exception: FtvPlayerException) {
        if (playingAds) {
            releaseAdsPlayer()
            displayUiManager()
        }
        goToState(FtvPlayerState.ERROR)
        eventsManager.onError(exception)
        listener.onError(exception, ftvVideo)
    }

    /**
     * Enters LOADING, then runs LaunchSchedulerExecuteAction on the Default dispatcher and applies
     * its non-null result on Main. The lock covers only the state change and the launch; the
     * coroutine body runs after the method returns.
     */
    @Synchronized
    private fun launchScheduler() {
        goToState(FtvPlayerState.LOADING)
        coroutineScope.launch(dispatcher.Main) {
            val result = withContext(dispatcher.Default) {
                LaunchSchedulerExecuteAction(this@FtvPlayerManager).run()
            }

            result?.let {
                withContext(dispatcher.Main) {
                    LaunchSchedulerResultAction(this@FtvPlayerManager, result).run()
                }
            }
        }
    }

    /**
     * Replaces any pending job with a new one that waits until tokenAlmostExpiredTimestamp, then
     * sets the flag and notifies the listener. If the timestamp has already passed, the delay is
     * non-positive and completes at once. The job runs in the scope's own context, not
     * dispatcher.Main.
     */
    internal fun launchTokenAlmostExpiredJob() {
        tokenAlmostExpiredTimestamp?.let {
            val timeToTokenExpired = it
            tokenExpiredJob?.cancel()
            tokenExpiredJob = coroutineScope.launch {
                delay(timeToTokenExpired - System.currentTimeMillis())
                tokenAlmostExpired = true
                listener.onTokenAlmostExpired()
            }
        }
    }

    /**
     * Called once per preparation from onRenderedFirstFrame. It starts position ticks, enters
     * PLAYING and tells ads, tracking and the listener. It publishes the sprite sheet only when
     * thumbnails are enabled, then schedules the first AUTO EPG refresh and the first highlight
     * refresh.
     */
    private fun onFirstImpression(ftvVideo: FtvVideo, startPosition: Int) {
        positionRefreshHandler.start()
        goToState(FtvPlayerState.PLAYING)
        onMediaStateChanged(MediaState.PLAYING)
        eventsManager.onFirstImpression(startPosition, epgRequestState.hasFirstRequestFinished())
        listener.onFirstImpression(ftvVideo)
        if (attributes.thumbnailsEnabled) {
            listener.onSpriteSheetUpdated(ftvVideo.infoOeuvre?.spriteSheet)
        }
        if (ftvVideo.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO) {
            timeshiftAutoEpgRefreshTime = TimeshiftUtil.computeEpgRefreshTime(
                liveBroadcastTime,
                epgRequestState,
                ftvVideo.media?.segmentList?.timeDelay
            )
        }
        highlightRefreshTime = HighlightUtils.computeHighlightRefreshTime(ftvVideo.media?.highlightList?.lastRequestTime)
    }

    /**
     * Every media state reaches the ads player if one exists, but only PLAYING is forwarded to the
     * listener.
     */
    private fun onMediaStateChanged(state: MediaState) {
        adsPlayer?.onMediaStateChanged(state)
        if (state == MediaState.PLAYING) {
            listener.onMediaPlaying()
        }
    }

    /**
     * The new activity state is forwarded to the ads player only while ads are playing.
     */
    private fun onParentActivityStateChanged(activityState: ActivityState) {
        this.activityState = activityState
        if (playingAds) {
            adsPlayer?.onParentActivityStateChanged(activityState)
        }
    }

    /**
     * Called both from ticks and once at ENDED. It requires ftvVideo. The watch-time check is
     * skipped when firstRun is true.
     */
    private fun onPositionUpdated(position: Int, bufferPercent: Int?, firstRun: Boolean = false) {
        checkTimeshift(position)
        checkEpgUpdate(ftvVideo!!)
        checkHighlightUpdate(ftvVideo!!)
        adsPlayer?.onMediaPositionUpdated(position, listener.isInPictureInPictureMode)
        eventsManager.onPositionUpdated(position)
        listener.onPositionUpdated(position, bufferPercent)

        if (!firstRun) {
            checkWatchTime(position)
        }
    }

    /**
     * Readiness ends buffering first, then reports PLAYING or PAUSED depending on whether playback
     * was requested.
     */
    private fun onReady(playWhenReady: Boolean) {
        onStopBuffering()
        onMediaStateChanged(if (playWhenReady) MediaState.PLAYING else MediaState.PAUSED)
    }

    private fun onStartBuffering() {
        if (!buffering) {
            buffering = true
            listener.onBufferingStart()
        }
    }

    /**
     * Unlike onStartBuffering, the end is reported to both eventsManager and the listener.
     */
    private fun onStopBuffering() {
        if (buffering) {
            buffering = false
            eventsManager.onBufferingEnd()
            listener.onBufferingEnd()
        }
    }

    /**
     * Seeks to the start of the current program or, as the utility name suggests, the previous
     * one, based on the current position and duration.
     */
    private fun onTimeshiftToProgramBeginning() {
        seekTo(
            TimeshiftUtil.getProgramOrPreviousProgramBeginningPosition(
                ftvVideo,
                player?.currentPosition ?: 0,
                player?.duration
            )
        )
    }

    /**
     * Marks the player as backgrounded and pauses the underlying player, except when ads are
     * playing and the player is only hidden. States that are not error, ended or ready are then
     * paused if the content is VOD or timeshiftable. Otherwise they are stopped, because a plain
     * live stream is not paused. Position ticks stop in every case.
     */
    private fun pausePlayer(cause: PauseCause) {
        playerInBackground = true

        if (!playingAds || cause != PauseCause.PlayerIsNotVisible) {
            (player as FtvExoPlayer?)?.onPause()
        }
        if (!state.isError && !state.isEnded && !state.isReady) {
            if (ftvVideo != null && player != null
                && (player?.isPlayingLiveManifest == false || isTimeshiftable())
            ) {
                processPause(cause)
            } else {
                processStop(
                    if (cause == PauseCause.PlayerIsNotVisible)
                        StopCause.PlayerIsNotVisible
                    else
                        StopCause.PlayerControlTaken
                )
            }
        }

        stopPositionHandler()
    }

    /**
     * When adsModule is null, the safe call yields null, which is not YES, so the else branch
     * plays content with a null no-preroll cause. For a YES answer, live content has its player
     * released, while VOD is prepared without playing, so that content is ready when the preroll
     * ends. Any FtvPlayerException moves the manager to ERROR.
     */
    internal fun playPrerollOrVideo() {
        try {
            adsModule?.canShowPreroll(ftvVideo!!, listener.isInPictureInPictureMode).let {
                if (it == CanShowPreroll.YES) {
                    ftvVideo!!.bypassPreroll = true
                    if (ftvVideo!!.isLive) releasePlayer()
                    else playVideo(play = false)
                    startPreroll()
                } else {
                    eventsManager.setNoPrerollCause((it as? CanShowPreroll.NO)?.cause)
                    eventsManager.onVideoInitEvent(VideoInitEventType.VIDEO_START)
                    playVideo()
                }
            }
        } catch (exception: FtvPlayerException) {
            goToStateError(exception)
        }
    }

    /**
     * end bounds the accepted start offset. For timeshiftable content it is Int.MAX_VALUE.
     * Otherwise it is the media duration, falling back to the infoOeuvre video duration when the
     * media duration is 0. For example, start 30 with duration 20 gives startPosition -1, while
     * start 30 on timeshiftable content gives 30.
     */
    private fun playVideo(play: Boolean = true) {
        if (playerInBackground) {
            Log.w(LOG_TAG, "Cant start, player is paused.")
            return
        }

        val start = ftvVideo?.startPositionSec ?: 0

        val end = when {
            ftvVideo?.isTimeshiftable == true -> Int.MAX_VALUE
            (ftvVideo?.media?.duration ?: 0) == 0 -> ftvVideo?.infoOeuvre?.video?.duration ?: 0
            else -> ftvVideo?.media?.duration ?: 0
        }

        startPosition = if (start in 1..end) start else -1

        try {
            startWhenReady(play)
            // startPositionSec is consumed once, so a later restart of the same video does not
            // seek back to it.
            if (start > 0) {
                ftvVideo?.startPositionSec = 0
            }
        } catch (e: Exception) {
            // FtvPlayerException passes through unchanged. Any other failure clears ftvVideo and
            // is wrapped as UnknowError with the media URL in the message.
            if (e is FtvPlayerException) {
                throw e
            }
            val url = ftvVideo?.media?.url
            val message = "Error when start playing media : $url"
            ftvVideo = null
            throw FtvPlayerException(
                FtvPlayerError.UnknowError,
                null,
                e,
                message
            )
        }
    }


    /**
     * Passes the ad identifiers to the ads player. When preroll is not enabled in the video's ads
     * options, ads are requested right away instead of waiting for launchPreroll.
     */
    internal fun prepareAds(csid: String?, caid: String?, afid: String?, sfid: String?, duration: Int?, isPreview6h: Boolean) {
        adsPlayer?.onAdsRetrieved(csid, caid, afid, sfid, duration, isPreview6h)
        if (!AdsConfig.isAdsPrerollEnabled(ftvVideo?.adsConfig?.adsOption)) {
            adsPlayer?.requestAds()
        }
    }

    /**
     * Content pauses are reported only if the state was PLAYING. During ads, the ads player learns
     * whether the pause came from the user.
     */
    private fun processPause(cause: PauseCause) {
        player?.setPlayWhenReady(false)

        if (!playingAds && state.isPlaying) {
            listener.onMediaPaused(cause)
            eventsManager.onMediaPaused(cause)
        } else if (playingAds) {
            adsPlayer?.pause(cause == PauseCause.UserActionPause)
        }
    }

    /**
     * From READY or ENDED, the whole load sequence is restarted through the scheduler. A paused
     * content player is resumed in place. During ads, play goes to the ads player.
     * IllegalStateException is logged and ignored.
     */
    private fun processPlay() {
        try {
            if (state.isReady || state.isEnded) {
                launchScheduler()
            } else if (player?.isPlaying == false && !playingAds) {
                player?.setPlayWhenReady(true)
                onMediaStateChanged(MediaState.PLAYING)
                eventsManager.onVideoResumed()
            } else if (playingAds) {
                adsPlayer?.play()
            }
        } catch (e: IllegalStateException) {
            Log.w(LOG_TAG, e)
        }
    }

    /**
     * The state after a stop depends on the cause. VideoEndReached and UserActionStop lead to
     * ENDED(cause). PlayerControlTaken and ReinitPlayer leave the state unchanged. Any other cause
     * leads to READY unless ads are playing.
     */
    private fun processStop(cause: StopCause) {
        onMediaStateChanged(MediaState.STOPPED)
        player?.stop()

        when {
            cause == StopCause.VideoEndReached || cause == StopCause.UserActionStop -> {
                goToState(FtvPlayerState.ENDED(cause))
            }
            cause != StopCause.PlayerControlTaken && cause != StopCause.ReinitPlayer -> {
                if (!playingAds) {
                    goToState(FtvPlayerState.READY)
                }
            }
        }

        positionRefreshHandler.stop()
        eventsManager.onMediaStopped(cause)
        listener.onMediaStopped(cause)

        // A hidden or taken-over player keeps its stopped, non-timeshiftable player and only
        // clears subtitles. Every other case releases the player and clears the surface.
        if (cause == StopCause.PlayerIsNotVisible || cause == StopCause.PlayerControlTaken) {
            if (ftvVideo?.isTimeshiftable != true) {
                resetSubtitles()
                return
            }
        }
        reinitPlayer()
    }

    /**
     * keepFtvVideo false also forgets the current video, which forces a full relaunch next time.
     */
    private fun reinitPlayer(keepFtvVideo: Boolean = true) {
        releasePlayer()
        if (!keepFtvVideo) {
            ftvVideo = null
        }
        resetSubtitles()
        SurfaceUtils.clearSurface(surfaceRenderer)
    }

    /**
     * The listener is told before the ads player is released. adsPlayer is then nulled so that
     * startPreroll creates a new one.
     */
    internal fun releaseAdsPlayer() {
        listener.onAdsReleased()
        adsPlayer?.release()
        adsPlayer = null
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    /**
     * Without infoOeuvre there is nothing to resume, so autoStart is forced on and the full load
     * sequence runs. A failed resume also falls back to a reload. Its start position, if positive,
     * is kept in startPositionSec so that playVideo can seek back to it.
     */
    private fun resumeCurrent(refreshCurrent: Boolean, emptyAds: Boolean) {
        try {
            if (ftvVideo?.infoOeuvre != null) {
                resumeVideo(refreshCurrent, emptyAds)
            } else {
                attributes.autoStart = true
                launchScheduler()
            }
        } catch (e: FtvPlayerResumeException) {
            Log.v(LOG_TAG, "Error when try to resume video on resume: ", e)
            if (e.startPosition > 0) {
                ftvVideo?.startPositionSec = e.startPosition
            }
            launchScheduler()
        }
    }

    /**
     * Always leaves the background, restarts ticks and resumes the underlying player, even when
     * canResume is false. Playback resumes only if all of these hold: the token is not almost
     * expired, autoStart is on or content is loaded or playing, autoPlayOnResume or reload is set,
     * and the state is loaded, ready or playing.
     */
    private fun resumePlayer(canResume: Boolean, reload: Boolean, emptyAds: Boolean) {
        playerInBackground = false
        startPositionHandler()
        player?.onResume()

        if (!canResume) {
            return
        }

        if (ftvVideo != null) {
            if (!tokenAlmostExpired && (
                        attributes.autoStart || state.isLoaded || state.isPlaying
                        ) && (attributes.autoPlayOnResume || reload) &&
                (state.isLoaded || state.isReady || state.isPlaying)
            ) {
                // Outside the loaded state, an existing media session that is not playing blocks
                // the resume. For example, READY with a paused session does not resume.
                val isMediaSessionExists =
                    if (!state.isLoaded) player?.mediaSession != null else false
                if (state.isLoaded || !isMediaSessionExists || player?.isMediaSessionPlaying == true) {
                    resumeCurrent(reload, emptyAds)
                }
            }
        }
    }

    /**
     * Each failure path releases the player and rethrows as FtvPlayerResumeException. Non-resume
     * exceptions become UnidentifiedError. resumeCurrent catches the exception and reloads.
     */
    @Throws(FtvPlayerResumeException::class)
    private fun resumeVideo(reload: Boolean, emptyAds: Boolean = false) {
        try {
            eventsManager.onVideoInitEvent(VideoInitEventType.VIDEO_START)
            // A plain live manifest cannot be resumed in place unless the ads came back empty.
            if (player?.isPlayingLiveManifest == true
                && !isTimeshiftable()
                && !emptyAds
            ) {
                throw FtvPlayerResumeException(
                    FtvPlayerResumeException.PlayerResumeError.LiveCannotBeResumed,
                    startPosition
                )
            }
            // After the first frame, or during ads, playback resumes where it is. With reload, it
            // first rewinds by RESUME_REWIND_DURATION_SEC, clamped at 0, so position 7 seeks to 0
            // and position 50 seeks to 40. Before the first frame, the video is started again.
            if (onFirstImpressionCalled || playingAds) {
                if (reload) {
                    player!!.seekTo(
                        max(
                            0,
                            currentPosition - RESUME_REWIND_DURATION_SEC
                        )
                    )
                }
                processPlay()
            } else {
                playVideo()
            }
        } catch (e: Exception) {
            reinitPlayer()
            val defaultError = FtvPlayerResumeException.PlayerResumeError.UnidentifiedError
            val error = if (e is FtvPlayerResumeException) {
                e.error
            } else {
                Log.v(LOG_TAG, "Resume unidentified error: ", e)
                defaultError
            }
            throw FtvPlayerResumeException(error ?: defaultError, startPosition)
        }
    }

    private fun setMediaDuration(duration: Int) {
        ftvVideo!!.media?.duration = duration
    }

    /**
     * If no ads player can be built, either because there is no frame layout or because
     * initAdsPlayer failed, content resumes at once with reload set.
     */
    private fun startPreroll() {
        if (adsPlayer == null) {
            initAdsPlayer()
        }
        if (adsPlayer == null) {
            resumePlayer(true, true, false)
        } else {
            displayAdsUiManager()
            adsPlayer?.launchPreroll()
        }
    }

    /**
     * An existing player is reused only for non-timeshiftable content. Timeshiftable content
     * always gets a freshly created player. onMediaStarted requires the player to be an
     * FtvExoPlayer.
     */
    @Throws(FtvPlayerException::class)
    private fun startWhenReady(playWhenReady: Boolean) {
        if (player != null) {
            if (!ftvVideo!!.isTimeshiftable) {
                player!!.setPlayWhenReady(playWhenReady)
            } else {
                releasePlayer()
                createPlayerAndStart(playWhenReady)
            }
        } else {
            releasePlayer()
            createPlayerAndStart(playWhenReady)
        }

        if (playWhenReady) {
            listener.onMediaStarted(
                ftvVideo!!,
                player as FtvExoPlayer
            )
        }
    }

    /**
     * Runs on each tick for highlightable videos with a sequence id. Once the deadline passes, it
     * fetches highlights on IO, keeps the old list if the fetch returns null, notifies on Main and
     * sets the next deadline.
     */
    internal fun checkHighlightUpdate(video: FtvVideo) {
        video.infoOeuvre?.let {
            val idSequence = video.infoOeuvre?.id
            if (!idSequence.isNullOrEmpty() && video.isHighlightable) {
                highlightRefreshTime?.let { highlightRefresh ->
                    if (System.currentTimeMillis() > highlightRefresh) {
                        coroutineScope.launch(dispatcher.IO) {
                            val highlightList = contentRetriever.retrieveHighlights(video)
                            highlightList?.let {
                                video.media?.highlightList = highlightList
                            }
                            withContext(Dispatchers.Main) {
                                listener.onHighlightUpdated(video.highlightList)
                            }
                            highlightRefreshTime = HighlightUtils.computeHighlightRefreshTime(video.highlightList?.lastRequestTime)
                        }
                        return
                    }
                }

                // With no deadline yet, any highlights already held are published immediately and
                // the first deadline is computed from their last request time.
                if (highlightRefreshTime == null) {
                    video.highlightList?.let {
                        listener.onHighlightUpdated(video.highlightList)
                    }

                    highlightRefreshTime = HighlightUtils.computeHighlightRefreshTime(video.highlightList?.lastRequestTime)
                }
            }
        }
    }

    /**
     * Converts a window position in seconds into a period-relative position in seconds. For
     * example, 120 s with a period offset of 30000 ms gives 120000 − 30000 = 90000 ms, which
     * rounds to 90. It returns null when the player is not an FtvExoPlayer or the timeline is
     * empty.
     */
    internal fun convertToCumulativePosition(windowPosition: Int): Int? {
        val position = windowPosition * 1000
        val ftvExoPlayer = player as? FtvExoPlayer
        // Position in milliseconds relative to the current period of a non-empty timeline
        val cumulativePosition = ftvExoPlayer?.exoPlayer?.currentTimeline
            ?.takeIf { timeline -> !timeline.isEmpty }
            ?.let { timeline ->
                val windowOffset =
                    timeline.getPeriod(ftvExoPlayer.exoPlayer!!.currentPeriodIndex, ftvExoPlayer.period).positionInWindowMs
                (position - windowOffset).toInt()
            }
        return cumulativePosition?.let { (it / 1000f).roundToInt() }
    }

    /**
     * The flag changes before the listener call, so any code the listener triggers already sees
     * the ads mode.
     */
    internal fun displayAdsUiManager() {
        playingAds = true
        listener.displayAdsUiManager()
    }

    internal fun displayUiManager(midrollFinished: Boolean = false) {
        playingAds = false
        listener.displayUiManager(midrollFinished)
    }

    /**
     * Duplicate transitions are ignored, so listeners see each state change only once.
     */
    internal fun goToState(targetState: FtvPlayerState) {
        if (state != targetState) {
            state = targetState
            listener.onStateChanged(state)
        }
    }

    /**
     * Needs a player frame layout and a non-null ftvConsent, which prelaunch sets. Any exception
     * during creation or setup releases the ads player and restores the content UI, leaving
     * adsPlayer null.
     */
    internal fun initAdsPlayer() {
        if (listener.getPlayerFrameLayout() != null) {
            try {
                adsPlayer = adsModule?.createPlayer()
                adsPlayer?.initAds(
                    attributes,
                    FtvVideoSession(ftvVideo!!, ftvConsent!!),
                    listener.getPlayerFrameLayout()!!,
                    object : AdsPlayer.Listener {
                        override fun <T> onAdapterReady(adAdapter: AdAdapter<T>) {
                            eventsManager.onAdsAdapterReady(adAdapter)
                        }

                        override fun onCountdownUpdated(countdown: Int) {
                            listener.onCountdownUpdated(countdown)
                        }

                        // The content is paused before the UI switches, so its position is kept
                        // for the end of the midroll.
                        override fun onStartMidroll() {
                            pausePlayer(PauseCause.MidrollStarted)
                            displayAdsUiManager()
                        }

                        override fun onFirstImpression(
                            adsType: AdsType,
                            estimatedAdsDuration: Int?,
                            estimatedAdNumber: Int?
                        ) {
                            eventsManager.onAdsFirstImpression(adsType, estimatedAdsDuration, estimatedAdNumber)
                            listener.onAdsFirstImpression(
                                adsType,
                                estimatedAdsDuration
                            )
                        }

                        override fun displayMidrollCountdown(show: Boolean, countdown: Int) {
                            listener.displayMidrollCountdown(show, countdown)
                        }

                        override fun displayClickThrough(show: Boolean) {
                            listener.displayClickThrough(show)
                        }

                        override fun onMediaStopped(
                            actualAdsDuration: Int,
                            actualAdNumber: Int,
                            estimatedAdsDuration: Int?,
                            estimatedAdNumber: Int?
                        ) {
                            eventsManager.onAdsMediaStop(
                                actualAdsDuration,
                                actualAdNumber,
                                estimatedAdsDuration,
                                estimatedAdNumber
                            )
                            listener.onAdsMediaStop()
                        }

                        // serviceUnavailable takes priority over emptyAds as the recorded
                        // no-preroll cause. The content UI comes back either way, but content
                        // resumes with reload set only while the activity is resumed.
                        override fun releaseControl(
                            emptyAds: Boolean,
                            fromMidroll: Boolean,
                            serviceUnavailable: Boolean
                        ) {
                            when {
                                serviceUnavailable -> eventsManager.setNoPrerollCause(NoPrerollCause.SERVICE_UNAVAILABLE)
                                emptyAds -> eventsManager.setNoPrerollCause(NoPrerollCause.EMPTY_ADS)
                            }
                            displayUiManager(fromMidroll)
                            if (activityState == ActivityState.RESUMED) {
                                resumePlayer(true, true, emptyAds)
                            }
                        }

                        override fun onError(error: String) {
                            Log.d(LOG_TAG, "AdsPlayer error: $error")
                        }

                        override fun onMediaPaused() {
                            listener.onAdsMediaPaused()
                        }

                        override fun onMediaResumed() {
                            listener.onAdsMediaPlaying()
                        }

                        override fun onBufferingStart() {
                            listener.onAdsBufferingStart()
                        }

                        override fun onBufferingEnd() {
                            listener.onAdsBufferingEnd()
                        }

                    },
                    ftvVideo!!.infoOeuvre?.cuePoints,
                    eventsManager,
                    AudioFocusManager(context)
                )

                adsPlayer?.mute(attributes.mute)
                listener.initAdsUiManager()
            } catch (exception: Exception) {
                releaseAdsPlayer()
                displayUiManager()
            }
        }
    }

    /**
     * A null video counts as not timeshiftable.
     */
    private fun isTimeshiftable() = ftvVideo?.isTimeshiftable == true

    /**
     * The value is stored in attributes so that players created later in createPlayerAndStart and
     * initAdsPlayer start with the same mute setting.
     */
    internal fun mute(mute: Boolean) {
        attributes.mute = mute
        player?.mute(mute)
        adsPlayer?.mute(mute)
    }

    /**
     * Restores whichever UI matches the ads mode. During ads, canResume is false, so content stays
     * paused while the ads continue, and the token timer is re-armed.
     */
    internal fun onActivityResumed() {
        if (playingAds) {
            displayAdsUiManager()
        } else {
            displayUiManager()
        }

        onParentActivityStateChanged(ActivityState.RESUMED)
        resumePlayer(!playingAds, false, false)
        launchTokenAlmostExpiredJob()
    }

    /**
     * The listener receives the deduplicated subtitle list, while eventsManager receives the raw
     * detected lists.
     */
    override fun onAudioAndSubtitleTracksDetected(
        subtitleTracks: ArrayList<TrackFormat>?,
        audioTracks: ArrayList<TrackFormat>?
    ) {
        listener.onSubtitleDetected(subtitleTracks?.let { getFilteredSubtitleTracks(it) })
        listener.onAudioDetected(audioTracks)
        eventsManager.onAudioAndSubtitleTracksDetected(subtitleTracks, audioTracks)
    }

    /**
     * The saved pair combines the new audio track with the subtitle track already selected.
     */
    override fun onAudioSelected(currentAudioTrack: TrackFormat?, actionOrigin: ActionOrigin) {
        this.currentAudioTrack = currentAudioTrack
        player?.setAudioTrack(currentAudioTrack)
        userPreferencesRepository.saveTracks(context, Pair(currentAudioTrack, currentSubtitlesTrack))
        eventsManager.onAudioSelected(currentAudioTrack, actionOrigin)
        listener.onAudioSelected(currentAudioTrack)
    }

    /**
     * ExoPlaybackException is mapped to a specific error with details. Everything else becomes
     * VideoUnknowError. Ticks stop before the ERROR state is entered.
     */
    override fun onError(e: Exception) {
        val playerException: FtvPlayerException = if (e is ExoPlaybackException) {
            FtvPlayerException(
                AnalyticsUtil.getFtvExoPlayerError(e),
                null,
                e,
                AnalyticsUtil.getExoExceptionDetails(e)
            )
        } else {
            FtvPlayerException(
                FtvPlayerError.VideoUnknowError,
                null,
                e
            )
        }

        positionRefreshHandler.stop()
        goToStateError(playerException)
    }

    /**
     * Only acts while playing. A live stream that is not timeshiftable is stopped, and anything
     * else is paused, using the stop or pause cause carried by the interruption.
     */
    internal fun onInterruption(interruptionCause: InterruptionCause) {
        if (state.isPlaying) {
            ftvVideo?.let {
                if (it.isLive && !it.isTimeshiftable) {
                    stop(interruptionCause.stopCause)
                } else {
                    pause(interruptionCause.pauseCause)
                }
            }
        }
    }

    internal fun onMediaItemClick(button: FtvPlayerControllerButton) {
        when (button) {
            FtvPlayerControllerButton.PLAY -> {
                processPlay()
            }
            // Marks the play origin before playing, so a restart from ENDED carries
            // PLAY_AGAIN_BUTTON through the relaunch.
            FtvPlayerControllerButton.PLAY_AGAIN -> {
                ftvVideo?.playOrigin = PlayOrigin.PLAY_AGAIN_BUTTON
                processPlay()
            }
            FtvPlayerControllerButton.PAUSE -> {
                processPause(PauseCause.UserActionPause)
            }
            FtvPlayerControllerButton.STOP -> {
                processStop(StopCause.UserActionStop)
            }
            FtvPlayerControllerButton.TIMESHIFT_TO_BEGINNING -> {
                onTimeshiftToBeginning()
            }
            FtvPlayerControllerButton.TIMESHIFT_TO_PROGRAM_BEGINNING -> {
                onTimeshiftToProgramBeginning()
            }
            FtvPlayerControllerButton.TIMESHIFT_TO_LIVE -> {
                onTimeshiftToLive()
            }
            else -> {}
        }
    }

    /**
     * Media session buttons are translated into controller buttons and handed to the listener
     * rather than handled here.
     */
    override fun onMediaSessionAction(action: MediaSessionAction) {
        val item = when (action) {
            MediaSessionAction.PLAY -> FtvPlayerControllerButton.PLAY
            MediaSessionAction.PAUSE -> FtvPlayerControllerButton.PAUSE
            MediaSessionAction.NEXT -> FtvPlayerControllerButton.NEXT
            MediaSessionAction.PREVIOUS -> FtvPlayerControllerButton.PREV
        }

        listener.onItemClick(item)
    }

    /**
     * A playWhenReady change matters only once the player is READY; earlier states are handled by
     * onPlaybackStateChanged.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (player?.state == IFtvVideoPlayer.State.READY) {
            onReady(playWhenReady)
        }
    }

    override fun onPlaybackStateChanged(
        state: IFtvVideoPlayer.State
    ) {
        when (state) {
            IFtvVideoPlayer.State.READY -> {
                onReady(player?.exoPlayer?.playWhenReady ?: false)
            }
            IFtvVideoPlayer.State.BUFFERING -> {
                onStartBuffering()
            }
            // When media is present, the final tick is reported at the full duration and marked
            // COMPLETED before the stop. The stop with VideoEndReached happens even without media.
            IFtvVideoPlayer.State.ENDED -> {
                ftvVideo?.media?.let { media ->
                    onPositionUpdated(media.duration, null)
                    onMediaStateChanged(MediaState.COMPLETED)
                    eventsManager.onMediaCompleted()
                }
                processStop(StopCause.VideoEndReached)
            }
            // Each new preparation clears the first-impression flag, so the next rendered frame
            // triggers onFirstImpression again, and stale cues are cleared.
            IFtvVideoPlayer.State.PREPARING -> {
                onFirstImpressionCalled = false
                onStartBuffering()
                resetSubtitles()
            }
            else -> {}
        }
    }

    /**
     * Seeks to the safe start of the stream, adjusted by getSafeProgress when the content is live.
     */
    private fun onTimeshiftToBeginning() {
        seekTo(
            TimeshiftUtil.getSafeProgress(
                ftvVideo?.isLive == true, 0
            )
        )
    }

    /**
     * Seeks to the live edge as bounded by getSafeMax of the current duration.
     */
    private fun onTimeshiftToLive() {
        seekTo(TimeshiftUtil.getSafeMax(player?.duration ?: 0))
    }

    /**
     * Cancelling the token job here means onActivityResumed must re-arm it.
     */
    internal fun onPlayerNotVisible() {
        pausePlayer(PauseCause.PlayerIsNotVisible)
        tokenExpiredJob?.cancel()
    }

    /**
     * The previous quality is read before the new one is saved, so tracking receives both.
     * Eco-mode changes are not tracked, and a null selection saves and applies nothing.
     */
    internal fun onQualitySelected(selectedQuality: QualityUtils.Quality?, fromEcoMode: Boolean) {
        val currentSelectedQuality = UserPrefsUtils.getSelectedVideoQualityOrNull(context)

        if (!fromEcoMode) {
            eventsManager.onQualitySelected(currentSelectedQuality, selectedQuality)
        }

        selectedQuality?.let {
            UserPrefsUtils.saveSelectedVideoQuality(context, selectedQuality)
            player?.setVideoQuality(it)
        }
    }

    /**
     * The handler uses the returned position to detect change on the next tick. The result is null
     * when the duration is unknown or 0, when in the background, when the video is absent or when
     * the position has not moved. On each reported tick, the media duration is overwritten with
     * the player's current value.
     */
    override fun onRefresh(lastPositionUpdated: Long, firstRun: Boolean): Long? {
        return if (player?.duration != null && player?.duration != 0 && !playerInBackground) {
            val position = player!!.currentPosition.toLong()
            val duration = player!!.duration
            val bufferedPercentage = player!!.bufferPercentage
            if (position != lastPositionUpdated && ftvVideo != null) {
                ftvVideo!!.media?.duration = duration
                onPositionUpdated(position.toInt(), bufferedPercentage, firstRun)
                position
            } else null
        } else null
    }

    /**
     * Runs once per preparation. It stores the duration, then loads markers for the program at
     * position = duration, which is the live edge. It then computes the live broadcast time and
     * records whether a live manifest is playing before firing onFirstImpression.
     */
    override fun onRenderedFirstFrame() {
        if (!onFirstImpressionCalled) {
            setMediaDuration(player!!.duration)
            val duration = ftvVideo?.media?.duration ?: 0

            if (duration > 0) {
                val currentProgramBroadcastTime = TimeshiftUtil.getCurrentProgramBroadcastTime(
                    ftvVideo!!,
                    null,
                    duration,
                    duration
                )

                currentProgramBroadcastTime?.let {
                    ftvVideo?.infoOeuvre?.currentMarkers = MarkerUtils.copyNonNullMarkers(
                        currentProgramBroadcastTime.markers,
                        ftvVideo?.infoOeuvre?.currentMarkers
                    )
                }
            }

            liveBroadcastTime = TimeshiftUtil.getLiveBroadcastTime(
                ftvVideo!!,
                currentBroadcastTime,
                ftvVideo?.media?.duration ?: 0
            )
            onFirstImpressionCalled = true
            ftvVideo!!.media!!.live = player?.isPlayingLiveManifest == true
            onFirstImpression(ftvVideo!!, startPosition)
        }
    }

    /**
     * A seek changes the position suddenly, so the handler is asked to refresh out of turn.
     */
    override fun onSeekDiscontinuity() {
        positionRefreshHandler.refresh()
        listener.onSeekDiscontinuity()
    }

    internal fun onSpeedSelected(speed: Float) {
        UserPrefsUtils.saveSelectedSpeed(context, speed)
        player?.setSpeed(speed)
    }

    override fun onSubtitleSelected(currentSubtitlesTrack: TrackFormat?, actionOrigin: ActionOrigin) {
        this.currentSubtitlesTrack = currentSubtitlesTrack
        player?.setSubtitleTrack(currentSubtitlesTrack)
        userPreferencesRepository.saveTracks(context, Pair(currentAudioTrack, currentSubtitlesTrack))
        eventsManager.onSubtitleSelected(currentSubtitlesTrack, actionOrigin)
        listener.onSubtitleSelected(currentSubtitlesTrack)
    }

    /**
     * Preferences applied by the player only update local state, tracking and UI. Unlike
     * onAudioSelected, they are not saved again.
     */
    override fun onUserPrefsApplied(
        audioTrack: TrackFormat?,
        subtitleTrack: TrackFormat?,
        speed: Float?,
        videoQuality: QualityUtils.Quality?
    ) {
        currentAudioTrack = audioTrack
        currentSubtitlesTrack = subtitleTrack
        eventsManager.setVideoSettings(audioTrack, subtitleTrack, videoQuality, speed)
        listener.onAudioSelected(audioTrack)
        listener.onSubtitleSelected(subtitleTrack)
    }

    /**
     * During ads, the pause goes to the ads player without a cause.
     */
    internal fun pause(pauseCause: PauseCause) {
        if (!playingAds) {
            processPause(pauseCause)
        } else {
            adsPlayer?.pause()
        }
    }

    /**
     * Content play goes through the PLAY button path, so it gets the same READY and ENDED relaunch
     * handling.
     */
    internal fun play() {
        if (!playingAds) {
            onMediaItemClick(FtvPlayerControllerButton.PLAY)
        } else {
            adsPlayer?.play()
        }
    }

    /**
     * Resets the track choices and watch time, installs the new video and consent, and enters
     * READY. The load sequence starts only when autoStart is on.
     */
    internal fun prelaunch(videoSession: FtvVideoSession) {
        currentSubtitlesTrack = null
        currentAudioTrack = null
        watchTime.reset()
        ftvVideo = videoSession.video
        ftvConsent = videoSession.consent
        goToState(FtvPlayerState.READY)
        if (attributes.autoStart) {
            launchScheduler()
        }
    }

    /**
     * A playing session is stopped with ReinitPlayer, which releases the player but keeps
     * ftvVideo. Otherwise the player is released and the video dropped. All per-session state is
     * then reset, including ads, tokens, timeshift, EPG and highlight deadlines, and broadcast
     * times.
     */
    internal fun reinit() {
        if (playingAds) {
            displayUiManager()
        }

        playingAds = false
        if (state.isPlaying) {
            processStop(StopCause.ReinitPlayer)
        } else {
            reinitPlayer(false)
        }

        goToState(FtvPlayerState.CREATED)
        epgRequestState.reset()
        releaseAdsPlayer()
        onFirstImpressionCalled = false
        tokenAlmostExpiredTimestamp = null
        tokenExpiredJob?.cancel()
        tokenAlmostExpired = false
        timeshiftState = TimeshiftState.LIVE
        timeshiftAutoEpgRefreshTime = null
        highlightRefreshTime = null
        liveBroadcastTime = null
        currentBroadcastTime = null
    }

    /**
     * After reinit, the video is dropped in every case and position ticks are stopped.
     */
    internal fun release() {
        reinit()
        reinitPlayer(false)
        stopPositionHandler()
    }

    /**
     * The renderer is kept so that players created later get it in createPlayerAndStart.
     */
    internal fun setSurface(renderer: SurfaceRenderer) {
        this.surfaceRenderer = renderer
        player?.setSurface(renderer)
    }

    /**
     * Ticks restart only in the PLAYING state, so they are not started before the first
     * impression.
     */
    internal fun startPositionHandler() {
        if (state.isPlaying) {
            positionRefreshHandler.start()
        }
    }

    /**
     * Returns to the content UI first, so processStop's state choice sees playingAds as false.
     */
    internal fun stop(stopCause: StopCause) {
        if (playingAds) {
            displayUiManager()
        }

        processStop(stopCause)
    }

    /**
     * Reads 0 when there is no player.
     */
    internal val currentPosition: Int
        get() = player?.currentPosition ?: 0

    internal fun onAdsClicked() = adsPlayer?.onAdsClicked()

    fun onAdsControllerDisplayed(obstructionViews: List<View>) {
        adsPlayer?.setObstructionViews(obstructionViews)
    }

    internal fun switchAdsDisplayView(view: FrameLayout) = adsPlayer?.switchDisplayView(view)

    /**
     * Scheduler callbacks may arrive on any thread, so the ad preparation is moved to Main.
     */
    override fun onAdsPlanReceived(csid: String, caid: String, afid: String, sfid: String, duration: Int?, isPreview6h: Boolean) {
        coroutineScope.launch {
            withContext(dispatcher.Main) {
                prepareAds(csid, caid, afid, sfid, duration, isPreview6h)
            }
        }
    }

    override fun onAudioFocusLost() {
        onInterruption(InterruptionCause.AudioFocusLost)
    }

    override fun onCuesUpdated(cues: List<Cue>) {
        listener.onCuesUpdated(cues)
    }

    override fun onMediaSessionUpdated(info: String) {
        eventsManager.onMediaSessionUpdated(info)
    }

    override fun onRetryLive() {
        eventsManager.onRetryLive()
    }

    override fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float) {
        listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio)
    }

    override fun onVideoTracksDetected(videoTracks: ArrayList<TrackFormat>?) {
        listener.onVideoTracksDetected(videoTracks)
    }

    internal fun seekTo(position: Int) {
        player?.seekTo(position)
    }

    /**
     * While true, onRefresh reports no positions and playVideo refuses to start.
     */
    override fun isInBackground(): Boolean {
       return playerInBackground
    }

    internal fun isParentActivityResumed() = activityState == ActivityState.RESUMED

    internal fun onActivityPaused() {
        onParentActivityStateChanged(ActivityState.PAUSED)
    }

    /**
     * User preferences are loaded only before the first impression of a preparation.
     */
    override fun shouldLoadUserPrefs(): Boolean = !onFirstImpressionCalled

    internal fun stopPositionHandler() {
        positionRefreshHandler.stop()
    }

    private fun resetSubtitles() {
        listener.onCuesUpdated(null)
    }

    /**
     * Implemented by the UI layer. It receives every state, playback, track, timeshift and ads
     * event that this manager emits, and provides the frame layout and picture-in-picture flag it
     * reads.
     */
    interface Listener {
        fun onAdsFirstImpression(adsType: AdsType, estimatedAdsDuration: Int?)
        fun onAdsMediaStop()
        fun onAdsReleased()
        fun onAdsStopped()
        fun onAdsBufferingStart()
        fun onAdsBufferingEnd()
        fun onAdsMediaPlaying()
        fun onAdsMediaPaused()
        fun onAudioDetected(audioTracks: ArrayList<TrackFormat>?)
        fun onAudioSelected(audio: TrackFormat?)
        fun onBufferingEnd()
        fun onBufferingStart()
        fun onCountdownUpdated(countdown: Int)
        fun onCuesUpdated(cues: List<Cue>?)
        fun onError(exception: FtvPlayerException, video: FtvVideo?)
        fun onFirstImpression(ftvVideo: FtvVideo)
        fun onHighlightUpdated(highlightList: HighlightList?)
        fun onItemClick(item: FtvPlayerControllerButton)
        fun onMediaPaused(cause: PauseCause)
        fun onMediaPlaying()
        fun onMediaStarted(ftvVideo: FtvVideo, player: FtvExoPlayer)
        fun onMediaStopped(cause: StopCause)
        fun onPositionUpdated(position: Int, bufferPercent: Int?)
        fun onSeekDiscontinuity()
        fun onSpriteSheetUpdated(spriteSheet: SpriteSheet?)
        fun onStateChanged(state: FtvPlayerState)
        fun onSubtitleDetected(subtitleTracks: ArrayList<TrackFormat>?)
        fun onSubtitleSelected(subtitle: TrackFormat?)
        fun onTimeshiftNewPrograms(segmentList: TimeshiftSegmentList?, liveBroadcastTime: BroadcastTime?)
        fun onTimeshiftProgramChanged(programBroadcastTime: BroadcastTime?)
        fun onTimeshiftStateChanged(timeshiftState: TimeshiftState)
        fun onTokenAlmostExpired()
        fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float)
        fun onVideoTracksDetected(videoTracks: ArrayList<TrackFormat>?)
        fun displayAdsUiManager()
        fun displayClickThrough(show: Boolean)
        fun displayMidrollCountdown(show: Boolean, countdown: Int)
        fun displayUiManager(midrollFinished: Boolean)
        val isTunnelVideoEnabled: Boolean
        val isInPictureInPictureMode: Boolean
        fun getPlayerFrameLayout(): FrameLayout?
        fun initAdsUiManager()
    }

    companion object {
        private val LOG_TAG = FtvPlayerManager::class.java.simpleName

        /**
         * Used by resumeVideo on reload and subtracted from currentPosition, with the result
         * clamped at 0.
         */
        private const val RESUME_REWIND_DURATION_SEC = 10

        private const val TOKEN_ALMOST_EXPIRED_DELAY = 21000000L

    }
}
