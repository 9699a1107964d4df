/*
 * Turns the player's tracking events into e-stat streaming notifications (PLAY, PAUSE and STOP)
 * sent to a single tagger object that is rebuilt for each new session. Events arrive through
 * invoke and change shared flags (playing, seeking, retryLive, adRequested), the current video and
 * the timeshift state. The tagger is built from the video's infoOeuvre and e-stat markers, and
 * then gets its multi-level list before the first PLAY. Pausing because the player is not visible
 * starts a five-minute job that stops the session. That job is cancelled when the player resumes,
 * and a resume after five minutes or more stops the session.
 */
package fr.telrobex.player.tracking.estat

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.analytics.EventBuilder
import app.analytics2.AnalyticsTracker
import app.streaming.StreamingEventListener
import fr.telrobex.player.config.FtvDiffusionMode
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.tracker.AdsPlayerEventType
import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.SeekAction
import fr.telrobex.player.tracking.tracker.TimeshiftAction
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.Estat
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import fr.evdevio.streamingtagkotlin.exception.TagCreationException
import streaming.ConsentType
import streaming.EventState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracking.events.Event2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * EStatManager class
 * To centralize EStat streaming management
 */
@InternalApi
internal class EStatManager(
    private val context: Context,
    override val coroutineContext: CoroutineContext,
    private val mainDispatcher: CoroutineDispatcher,
    private val attributes: FtvPlayerAttrs,
    private val ftvConsentState: FtvConsent.ConsentState,
    internal val listener: Listener,
) : (FtvPlayerTrackEvent) -> Unit, CoroutineScope, TaggerBuilderInitializer {

    companion object {
        private val LOG_TAG = EStatManager::class.java.simpleName

        private const val UNDERSCORE = "_"
        private const val DASH = "-"

        private const val ESTAT_TAG_GENDER_MOBILE_VALUE = "app mobandroid"
        private const val ESTAT_TAG_GENDER_TABLET_VALUE = "app tabandroid"

        /**
         * Used both as the level 11 value of the multi-level list and as the ad status set on a
         * tagger that already exists.
         */
        const val KEY_AD_REQUESTED = "ad_requested"
        private const val KEY_AD_NOT_REQUESTED = "ad_not_requested"
    }

    /**
     * A configured gender that is not null or empty always wins. Otherwise the device type picks
     * the tablet or the mobile value.
     */
    private fun buildDeviceGenderTag(): String =
        if (FtvPlayerConfiguration.estatGender.isNullOrEmpty())
            if (DeviceUtil.isTabletDevice(context))
                ESTAT_TAG_GENDER_TABLET_VALUE
            else
                ESTAT_TAG_GENDER_MOBILE_VALUE
        else
            FtvPlayerConfiguration.estatGender!!

    // flags
    private var playing = false
    private var seeking = false
    private var adRequested = false
    private var retryLive = false

    /**
     * Wall-clock time of the last pause caused by the player not being visible. It is null when no
     * such pause is pending.
     */
    private var activityPausedTimestamp: Long? = null

    private var casting = false

    // video
    private var video: FtvVideo? = null

    private var currentProgram: BroadcastTime? = null

    // tagger
    @VisibleForTesting
    internal var streamingTagger: Event2? = null

    @VisibleForTesting
    internal var taggerInitiated: AtomicBoolean = AtomicBoolean(false)

    @VisibleForTesting
    internal var builderInitializer: TaggerBuilderInitializer = this

    /**
     * -1 means unset. A click seek sets it only while its PLAY is being sent.
     */
    private var fastBackwardForwardEndPosition = -1

    /**
     * While a click seek sets the end position, any read of position returns that target instead
     * of the listener's current position.
     */
    private val position: Int
        get() = if (fastBackwardForwardEndPosition > -1) fastBackwardForwardEndPosition else listener.currentPosition

    @VisibleForTesting
    internal var backgroundJob: Job? = null

    /**
     * Chooses one of three builder kinds. A timeshiftable video gets an event builder that reads
     * timeshiftOffset lazily, and a plain live video gets a bare event builder. Anything else gets
     * a session builder that reads position lazily, with the media duration, or 0 when it is
     * unknown.
     */
    private fun getTaggerBuilder(context: Context, consentState: FtvConsent.ConsentState): EventBuilder {
        val tracker = AnalyticsTracker(
            context,
            shouldEnabledUserId(consentState),
            UserPrefsUtils.getSafeAdvertiserId(context, consentState)
        )
        return if (video?.isTimeshiftable == true) {
            tracker.createEventBuilder().setTimeshiftOffset { timeshiftOffset }
        } else if (liveVideo()) {
            tracker.createEventBuilder()
        } else {
            tracker.createSessionBuilder().setPosition { position }.setDuration(video?.media?.duration ?: 0)
        }
    }

    @VisibleForTesting
    internal fun shouldEnabledUserId(consentState: FtvConsent.ConsentState): Boolean {
        return consentState == FtvConsent.ConsentState.ENABLED
    }

    private fun getConsentType(state: FtvConsent.ConsentState) = when (state) {
        FtvConsent.ConsentState.ENABLED -> ConsentType.OPT_IN
        FtvConsent.ConsentState.EXEMPTED -> ConsentType.EXEMPTED
        FtvConsent.ConsentState.DISABLED -> ConsentType.OPT_OUT
    }

    /**
     * A tagger that is null or does not implement StreamingEventListener makes this call do
     * nothing.
     */
    private fun notifyEStatEvent(eventState: EventState) {
        Log.d(LOG_TAG, "Estat notifyEStatEvent $eventState")
        (streamingTagger as? StreamingEventListener)?.onEvent(eventState)
    }

    /**
     * @return The override serial
     * Live & VOD videos have different value management
     **/
    private val overrideSerials: String?
        get() = if (liveVideo()) attributes.overrideEstatSerialLive else attributes.overrideEstatSerialVod

    // region TaggerBuilderInitializer
    override fun initBuilder(context: Context, consentState: FtvConsent.ConsentState, infoOeuvre: InfoOeuvre): EventBuilder {
        // Init StreamingTagger
        var serial = overrideSerials
        // Serial priority is the override for the video type first, then the e-stat marker serial,
        // then an empty string.
        val estat = video?.infoOeuvre?.latestMarkers?.estat

        // Without override serial, the e-stat serial is used
        if (serial.isNullOrEmpty()) {
            serial = estat?.serial
        }

        // Set values directly when created
        return getTaggerBuilder(context, consentState)
            .setSerial(serial ?: "")
            .setConsentType(getConsentType(ftvConsentState))
            .setStreamName(estat?.streamName ?: "")
            .setStreamCategory(estat?.streamGenre ?: buildDeviceGenderTag())
            .setMediaProvider(estat?.dom ?: context.packageName)
            .setCasting(casting).apply {
                (estat?.mediaContentId ?: if (!liveVideo()) if (infoOeuvre.id?.isEmpty() == true) DASH else infoOeuvre.id else DASH)?.let {
                    setMediaContentId(it)
                }
                (estat?.mediaDiffMode ?: if (liveVideo()) MediaDiffMode.LIVE.name else MediaDiffMode.TVOD.name)?.let {
                    setMediaDiffMode(it)
                }
                (estat?.mediaChannel ?: DASH)?.let {
                    setMediaChannel(it)
                }
                estat?.level1?.let { setLevel1(it) }
                estat?.level2?.let { setLevel2(it) }
                estat?.level3?.let { setLevel3(it) }
                setLevel4(estat?.level4 ?: if (liveVideo()) "direct" else "")
                // A non-empty level 5 attribute overrides the marker's level5. An empty attribute
                // falls through as if absent.
                setLevel5(
                    attributes.eStatLevel5
                        .takeIf { !it.isNullOrEmpty() }
                        ?: estat?.level5
                        ?: ""
                )
                estat?.netMeasurement?.let { setNetMeasurement(it) }
            }
    }
    // endregion

    private fun checkTimeshiftStateChanged(isLive: Boolean): Boolean {
        // - If I was LIVE and is now not LIVE, state has changed
        // - If I was not LIVE and is now LIVE, state has changed
        return if (video?.isTimeshiftable == false || video?.media?.segmentList?.flatBroadcastTimes == null) {
            false
        } else {
            // Reports a change when the new live-ness differs from the stored state. For example,
            // isLive true while timeshiftState is CURRENT_PROGRAM gives true, and isLive false
            // while the state is LIVE also gives true. A non-timeshiftable video, or one without
            // flat broadcast times, always gives false.
            !(isLive && timeshiftState == TimeshiftState.LIVE || !isLive && timeshiftState != TimeshiftState.LIVE)
        }
    }

    /**
     * Starts as LIVE and changes only through TimeshiftAction.STATE_CHANGE events that carry a
     * state.
     */
    private var timeshiftState = TimeshiftState.LIVE

    /**
     * Entry point used as a function over track events. Any event type not matched below is
     * ignored.
     */
    override fun invoke(event: FtvPlayerTrackEvent) {
        when (event) {
            is FtvPlayerTrackEvent.VideoInitEvent -> when (event.eventType) {
                is VideoInitEventType.BROADCAST_TIME_START -> {
                    onFirstEpgSuccess()
                }

                is VideoInitEventType.FIRST_IMPRESSION -> {
                    onVideoStarted(event.video, event.eventType.firstEpgFinished)
                }

                else -> Unit
            }
            is FtvPlayerTrackEvent.MediaEvent -> onMediaEvent(event.action, event.video)
            is FtvPlayerTrackEvent.ErrorEvent -> onErrorEvent(event)
            is FtvPlayerTrackEvent.SeekEvent -> onSeekEvent(event)
            is FtvPlayerTrackEvent.TimeshiftEvent -> onTimeShiftEvent(event)
            is FtvPlayerTrackEvent.AdsPlayerEvent -> {
                if (event.eventType == AdsPlayerEventType.PREROLL_REQUEST) {
                    onPrerollRequested()
                }
            }
            else -> Unit
        }
    }

    /**
     * The value is stored so that a tagger built later in initEStatTag gets the same casting flag.
     */
    internal fun updateCastingStatus(activated: Boolean) {
        streamingTagger?.setCasting(activated)
        casting = activated
    }

    private fun notifyPlaying() = notifyEStatEvent(EventState.PLAY)
    private fun notifyPaused() = notifyEStatEvent(EventState.PAUSE)

    private fun reset() {
        video = null
    }

    private fun updateVideo(video: FtvVideo?) {
        if (null != video) this.video = video
    }

    private fun onFirstEpgSuccess() {
        // compareAndSet makes sure this path builds the tagger at most once until the flag is
        // reset. It needs a video already set by a start event.
        if (video != null && taggerInitiated.compareAndSet(false, true)) {
            initEStatTag()
        }
    }

    private fun onVideoStarted(video: FtvVideo?, firstEpgFinished: Boolean) {
        // While a live retry is pending, start events keep the current video and tagger.
        if (retryLive) return
        updateVideo(video)
        video?.infoOeuvre?.timeshiftMode?.let { timeshiftMode ->
            if (timeshiftMode != InfoOeuvre.TimeshiftMode.AUTO || (firstEpgFinished && taggerInitiated.compareAndSet(false, true))) {
                initEStatTag()
            }
        } ?: initEStatTag()
    }

    private fun onMediaEvent(type: MediaEventType, video: FtvVideo?) {
        when (type) {
            MediaEventType.STARTED -> {
                onMediaStarted(video)
            }
            MediaEventType.RESUMED -> {
                // On TV devices a resume during a seek is ignored, matching the skipped user pause
                // below. The end of the seek then decides on PLAY.
                if (DeviceUtil.isTVDevice(context) && seeking) {
                    return
                }
                handleActivityPauseTimestamp()
                playing = true
                notifyPlaying()
            }
            is MediaEventType.PAUSED -> {
                onMediaPaused(type.pauseCause)
            }
            is MediaEventType.STOPPED -> {
                notifyStop()
            }
            else -> Unit
        }
    }

    private fun onMediaStarted(video: FtvVideo?) {
        if (retryLive) return
        reset()
        playing = true
        updateVideo(video)
    }

    private fun onMediaPaused(cause: PauseCause) {
        // On TV a user pause during a seek is skipped, so seeking does not produce a PAUSE and
        // PLAY pair of its own.
        if (DeviceUtil.isTVDevice(context) && cause == PauseCause.UserActionPause && seeking) {
            return
        }
        playing = false
        notifyPaused()

        if(cause == PauseCause.PlayerIsNotVisible) {
            // The job runs on the main dispatcher. If nothing cancels it, after 300000 ms it stops
            // the session and clears the timestamp.
            backgroundJob = launch(mainDispatcher) {
                // Stop the eStat session after 5 min if player never resumed
                delay(300000L)
                notifyStop()

                activityPausedTimestamp  = null
            }
            activityPausedTimestamp  = System.currentTimeMillis()
        }
    }

    private fun onErrorEvent(event: FtvPlayerTrackEvent.ErrorEvent) {
        when (event.action) {
            ErrorAction.RETRY_LIVE -> retryLive = true
            ErrorAction.ON_ERROR -> {
                // The session stops unless the exception is present and marked explicitly
                // non-fatal. A null exception or a null isFatal counts as fatal.
                if (event.exception?.isFatal != false) {
                    notifyStopped()
                    reset()
                }
                retryLive = false
            }
            else -> Unit
        }
    }

    private fun onPrerollRequested() {
        // Preroll event could arrive before tagger is created
        // So keep the ad status until the multi level list is built
        if (streamingTagger == null) adRequested = true
        else {
            streamingTagger?.setAdStatus(KEY_AD_REQUESTED)
        }
    }

    private fun onSeekEvent(event: FtvPlayerTrackEvent.SeekEvent) {
        when (event.action) {
            SeekAction.ON_START_SEEK -> onStartSeek()
            SeekAction.ON_END_SEEK -> onEndTimeshiftSeek(event.seekPosition)
            // A click seek is treated as an instant seek. It pauses if playing, then sends PLAY
            // with the target position exposed through position, and finally clears that override
            // again.
            SeekAction.CLICK_BACKWARD, SeekAction.CLICK_FORWARD, SeekAction.CLICK_BACKWARD_FROM_GESTURE, SeekAction.CLICK_FORWARD_FROM_GESTURE -> {
                onStartSeek()
                seeking = false
                fastBackwardForwardEndPosition = event.seekPosition
                if (playing) notifyPlaying()
                fastBackwardForwardEndPosition = -1
            }
            else -> Unit
        }
    }

    private fun onTimeShiftEvent(event: FtvPlayerTrackEvent.TimeshiftEvent) {
        when (val action = event.action) {
            is TimeshiftAction.SEEK -> onEndTimeshiftSeek(action.seekPosition)
            is TimeshiftAction.SEEK_PROGRAM_START -> onEndTimeshiftSeek(false, action.seekPosition)
            is TimeshiftAction.FIRST_PROGRAM -> action.broadcastTime?.let { currentProgram = it }
            is TimeshiftAction.STATE_CHANGE -> {
                val previousState = timeshiftState
                action.broadcastTime?.let { currentProgram = it }
                action.state?.let { timeshiftState = it }
                when (action.state) {
                    null -> notifyNewSession()
                    TimeshiftState.LIVE -> notifyNewSession()
                    TimeshiftState.BEFORE_PROGRAM, TimeshiftState.CURRENT_PROGRAM -> {
                        // Starts a new session when a new broadcast time arrives, or when moving
                        // in from a state other than these two. For example, LIVE to
                        // CURRENT_PROGRAM starts one, but CURRENT_PROGRAM to BEFORE_PROGRAM
                        // without a broadcast time does not.
                        if (action.broadcastTime != null || (previousState != TimeshiftState.BEFORE_PROGRAM && previousState != TimeshiftState.CURRENT_PROGRAM)) {
                            notifyNewSession()
                        }
                    }
                    else -> Unit
                }
            }
            is TimeshiftAction.CLICK_BEGINNING -> {
                // Seek position to the beginning of the current program
                val beforeProgramPosition = TimeUtil.calculateTimeBeforeProgram(
                    currentProgram,
                    TimeshiftUtil.getSafeMax(video?.media?.duration ?: 0),
                    video?.media?.segmentList?.timeDelay
                ).let { if (it == null || it < 0) TimeshiftUtil.getSafeProgress(true, 0) else it }
                // In the LIVE state the jump to the program start is ended as a non-live seek, so
                // the state-change check can suppress PLAY. Otherwise PLAY is re-sent, followed by
                // PAUSE if the player is not playing.
                onStartSeek()
                if (timeshiftState == TimeshiftState.LIVE) onEndTimeshiftSeek(
                    false,
                    beforeProgramPosition
                )
                else if (playing) {
                    notifyPlaying()
                    avoidToKeepVideoFlaggedPlaying()
                }
            }
            else -> Unit
        }
    }

    private fun onEndTimeshiftSeek(seekPosition: Int) {
        // Live-ness of the target position comes from TimeshiftUtil, using the media duration, or
        // 0 when it is unknown, and the current state.
        val isLive = TimeshiftUtil.isLive(seekPosition, video?.media?.duration ?: 0, timeshiftState)
        onEndTimeshiftSeek(isLive, seekPosition)
    }

    private fun onEndTimeshiftSeek(isLive: Boolean, seekPosition: Int) {
        seeking = false
        // No play notification when the program has changed
        val programChanged = video?.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO && hasProgramChanged(seekPosition)
        // PLAY is sent only when playback was running and neither the live-ness nor the program
        // changed. In those other cases nothing is sent from here.
        if (playing && !checkTimeshiftStateChanged(isLive) && !programChanged) {

            notifyPlaying()
            avoidToKeepVideoFlaggedPlaying()
        }
    }

    private fun hasProgramChanged(targetPosition: Int): Boolean {
        // Broadcast changed, so update eStat stream name (program name)
        video?.media?.segmentList?.flatBroadcastTimes ?: return false
        // Returns true when a known program is not similar to the one at the target position, or
        // when there was no program and one is now found. Without flat broadcast times it returns
        // false.
        val newBroadcastTime = TimeshiftUtil.getCurrentProgramBroadcastTime(video!!, currentProgram, targetPosition, video?.media?.duration!!)
        return (currentProgram != null && !currentProgram!!.isSimilar(newBroadcastTime)) || (currentProgram == null && (newBroadcastTime != null))
    }

    private fun onStartSeek() {
        seeking = true
        if (playing) {
            notifyPaused()
        }
    }

    private fun initEStatTag() {
        video?.infoOeuvre?.let { infoOeuvre ->
            streamingTagger = try {
                builderInitializer.initBuilder(
                    context,
                    ftvConsentState,
                    infoOeuvre
                ).build().apply {
                    setCasting(casting)
                    if (infoOeuvre.timeshiftMode != InfoOeuvre.TimeshiftMode.NONE) {
                        setMediaDiffMode(if (timeshiftState == TimeshiftState.LIVE) MediaDiffMode.LIVE.name else MediaDiffMode.TIMESHIFTING.name)
                    }
                }
            } catch (e: TagCreationException) {
                // Without a serial (no override and no e-stat marker) no tagger is built.
                Log.w(LOG_TAG, "Unable to build the e-stat tagger.", e)
                // With a null tagger, later notifications and setters become no-ops through the
                // safe calls.
                null
            }
        }
        // PLAY is sent even when the tagger could not be built or the player is paused. Callers
        // such as notifyNewSession follow it with a PAUSE when needed.
        loadInfoOeuvre()
        notifyPlaying()
    }

    private fun loadInfoOeuvre() {
        // Returns without touching the tagger when the video or its infoOeuvre is missing.
        if (video?.infoOeuvre == null) return

        try {
            val estat = video?.infoOeuvre?.latestMarkers?.estat

            if (estat != null) {
                streamingTagger?.run {

                    // The multi-level list is set before the channel, content id and net
                    // measurement. These three replace the builder values, using empty strings in
                    // place of missing marker values.
                    setMultiLevelList(buildMultiLevelList(estat))

                    setMediaChannel(estat.mediaChannel ?: "")
                    setMediaContentId(estat.mediaContentId ?: "")
                    setNetMeasurement(estat.netMeasurement ?: "")
                }
            }
        } catch (e: Exception) {
            // Any failure here is logged and swallowed, so tag creation still goes on to send
            // PLAY.
            Log.w(LOG_TAG, "Error when completing new level.", e)
        }
    }

    @VisibleForTesting
    internal fun buildMultiLevelList(markers: Estat): List<String> {
        // Player sdk can define values if customer didn't set it
        val level1 = markers.newLevel1 ?: ""
        val level2 = markers.newLevel2 ?: ""
        val level3 = markers.newLevel3 ?: ""
        val level4 = markers.newLevel4 ?: ""
        val level5 = markers.newLevel5 ?: ""
        val level6 = markers.newLevel6 ?: ""
        // Level 7 falls back to the helper value from the attributes, then to an empty string.
        var level7 = markers.newLevel7 ?: EStatLevelValueHelper.getInfo7(attributes) ?: ""

        if (video!!.diffusionMode == FtvDiffusionMode.TUNNEL) {
            // Tunnel diffusion appends the position and, when known, the size. For example, "abc"
            // at position 2 with size 5 gives "abc_2_5", and with a null size gives "abc_2".
            level7 = level7 + UNDERSCORE + video!!.tunnelPosition + if (video!!.tunnelSize != null) UNDERSCORE + video!!.tunnelSize else ""
        }
        val level8 = markers.newLevel8 ?: ""
        val level9 = markers.newLevel9 ?: ""
        val level10 = markers.newLevel10 ?: ""
        // Level 11 records whether a preroll was requested before the tagger existed. The flag is
        // cleared so the next session starts unflagged.
        val level11 = if (adRequested) KEY_AD_REQUESTED else KEY_AD_NOT_REQUESTED
        adRequested = false
        val level12 = markers.newLevel12 ?: ""
        val level13 = markers.newLevel13 ?: ""
        val level14 = markers.newLevel14 ?: ""
        val level15 = markers.newLevel15 ?: ""

        // Build new multiLevelList
        return listOf(
            level1,
            level2,
            level3,
            level4,
            level5,
            level6,
            level7,
            level8,
            level9,
            level10,
            level11,
            level12,
            level13,
            level14,
            level15
        )
    }

    /**
     * @return offset from the end of the stream, minus 30
     */
    private val timeshiftOffset: Int get() = listener.duration - listener.currentPosition - 30

    /**
     * Clears retryLive as well, so start events are handled again afterwards.
     */
    private fun notifyStop() {
        notifyStopped()
        retryLive = false
    }

    /**
     * A new session means STOP, a fresh tagger and PLAY, then PAUSE if the player is not playing.
     */
    private fun notifyNewSession() {
        notifyStopped()
        initEStatTag()

        // Notify paused if player not playing
        avoidToKeepVideoFlaggedPlaying()
    }

    /**
     * STOP also cancels the pending background stop job, so that job cannot send a second STOP.
     */
    private fun notifyStopped() {
        notifyEStatEvent(EventState.STOP)
        backgroundJob?.cancel()
    }

    // Sends PAUSE state when the player is currently not playing
    private fun avoidToKeepVideoFlaggedPlaying() {
        if (!playing) notifyPaused()
    }

    private fun liveVideo(): Boolean = video?.isLive ?: false

    /**
     * Cancels only the background stop job. The tagger and flags are left as they are.
     */
    internal fun release() {
        backgroundJob?.cancel()
    }

    /**
     * Cancels the five-minute job, then stops the session if the pause it timed has already lasted
     * five minutes or more.
     */
    fun onPlayerResumed() {
        backgroundJob?.cancel()

        handleActivityPauseTimestamp()
    }

    private fun handleActivityPauseTimestamp() {
        activityPausedTimestamp?.let {
            val difference = System.currentTimeMillis() - it
            // For example, a pause at T followed by a resume at T + 310000 ms gives a difference
            // of 310000, which is 300000 or more, so STOP is sent. The timestamp is cleared in
            // either case.
            if (difference >= 300000L) {
                notifyStop()
            }
        }
        activityPausedTimestamp = null
    }

    /**
     * Provides the current position and duration read by the position and timeshiftOffset getters
     * each time they are evaluated.
     */
    interface Listener {
        val currentPosition: Int
        val duration: Int
    }
}
