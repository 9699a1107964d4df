/*
 * Forwards player tracking events to the NPAW analytics plugin and keeps its content options in
 * step with the current video. getOption builds the starting Options from the session consent and
 * the build environment, and most entry points return early when consent is DISABLED. setExoPlayer
 * attaches an adapter that ignores player errors, so errors reach NPAW only through ErrorEvent in
 * invoke. invoke turns PiP and DAI actions into custom adapter events and restarts the view on
 * timeshift changes. A pause caused by the player not being visible arms a 5-minute timer that
 * stops the view, and a later resume checks the saved pause time.
 */
package fr.telrobex.player.tracking.npaw

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter
import com.npaw.youbora.lib6.plugin.Options
import com.npaw.youbora.lib6.plugin.Plugin
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.tracker.BufferType
import fr.telrobex.player.tracking.tracker.DaiAction
import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.PiPAction
import fr.telrobex.player.tracking.tracker.SeekAction
import fr.telrobex.player.tracking.tracker.TimeshiftAction
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.NetworkUtil
import fr.telrobex.player.util.logger.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.adapter.AdAdapter
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.math.absoluteValue

/**
 * Youbora plugin forwarding the player tracking events to NPAW.
 */
@InternalApi
class NpawPlugin(
    activity: Activity?,
    override val coroutineContext: CoroutineContext,
    private val mainDispatcher: CoroutineDispatcher,
    options: Options,
    private val ftvConsentState: FtvConsent.ConsentState
) : Plugin(options, activity?.applicationContext), CoroutineScope, (FtvPlayerTrackEvent) -> Unit {

    /**
     * Pending delayed stop armed by an invisible-player pause; cancelled by resume,
     * fireStopAdapter and release, so at most one timer is pending.
     */
    internal var backgroundJob: Job? = null

    /**
     * Last measured seek gap in ms, returned by getSeekDuration; it keeps its value until the next
     * seek and buffering-end pair, and is 0 before any.
     */
    private var seekDuration: Long = 0

    /**
     * Epoch ms of a seek start waiting for its buffering end; 0 means no seek is pending.
     */
    private var startSeekTime: Long = 0

    /**
     * Epoch ms at which the player became not visible, or null; cleared by the timer or by the
     * resume check.
     */
    private var activityPausedTimestamp: Long? = null

    // region constants
    enum class Timeshift(val value: String) {
        LIVE("timeshifting_live"),
        DIFFERED("timeshifting_differed"),
        DIFFERED_BEFORE_PROGRAM("timeshifting_differed_past")
    }

    /**
     * Each value is used both as the custom event name and as the value of the "dai" dimension.
     */
    private enum class Dai(val value: String) {
        IN("daiIn"),
        OUT("daiOut")
    }

    companion object {
        private val LOG_TAG: String = NpawPlugin::class.java.simpleName

        private const val DEV_ACCOUNT = "francetelevisionsdev"
        private const val PROD_ACCOUNT = "francetelevisions"

        private const val CONSENT_KEY_OPTIN = "optin"
        private const val CONSENT_KEY_OPTOUT = "optout"

        private const val PIP_IN = "pipIn"
        private const val PIP_OUT = "pipOut"
        private const val DIMENSION_PIP = "pip"
        private const val DIMENSION_DAI = "dai"
        private const val WATCH_TIME = "effectiveplaytime"

        private const val PLAYER_NAME = "ExoPlayer2"

        fun getOption(context: Context, videoSession: FtvVideoSession, playOriginValue: String): Options {
            val ftvConsentState = videoSession.consent.youboraConsent
            if (ftvConsentState == FtvConsent.ConsentState.DISABLED) {
                return Options()
            }
            return Options().apply {
                setContentId(videoSession.video.value)
                setAccountCode(
                    if (FtvPlayerConfiguration.environment == FtvPlayerConfiguration.Environment.PROD) {
                        PROD_ACCOUNT
                    } else {
                        DEV_ACCOUNT
                    }
                )

                when (ftvConsentState) {
                    FtvConsent.ConsentState.ENABLED -> {
                        FtvPlayerConfiguration.userId?.let {
                            setUsername(it)
                        }
                    }
                    else -> {
                        setUsername(null)
                        setDeviceIsAnonymous(true)
                    }
                }
                setUserPrivacyProtocol(
                    when (ftvConsentState) {
                        FtvConsent.ConsentState.ENABLED -> CONSENT_KEY_OPTIN
                        FtvConsent.ConsentState.EXEMPTED -> CONSENT_KEY_OPTOUT
                        else -> ""
                    }
                )

                // Default for dimension 1; setMedia overwrites it only when the video supplies
                // customDimension1.
                setContentCustomDimension1(context.packageName)
                setHttpSecure(true)
                setUserObfuscateIp(ftvConsentState == FtvConsent.ConsentState.EXEMPTED)
                setOffline(videoSession.video.type == FtvVideo.Type.OFFLINE)
                setContentCustomDimension9(playOriginValue)

                // Background is not detected by the library; the invisible-pause timer in invoke
                // handles it.
                setAutoDetectBackground(false)
            }
        }
    }
    // endregion

    init {
        // With DISABLED consent nothing is set up: no log level, no activity, no offline flush.
        if (ftvConsentState != FtvConsent.ConsentState.DISABLED) {
            YouboraLog.setDebugLevel(if (FtvPlayerConfiguration.logEnabled) YouboraLog.Level.VERBOSE else YouboraLog.Level.SILENT)
            setActivity(activity)
            // Stored offline events are sent only when the device is connected at construction
            // time.
            activity?.applicationContext?.takeIf { NetworkUtil.isConnected(it) }?.run {
                fireOfflineEvents()
            }
        }
    }

    /**
     * Routes to the fatal or non-fatal plugin call; a fatal error passes null as its fourth
     * argument.
     */
    private fun fireError(code: String, details: String?, stack: String?, fatal: Boolean) {
        when (fatal) {
            true -> fireFatalError(code, details, stack, null)
            false -> fireError(code, details, stack)
        }
    }

    /**
     * Blocks the view stop entirely when consent is DISABLED.
     */
    override fun fireStop() {
        if (ftvConsentState == FtvConsent.ConsentState.DISABLED) {
            return
        }
        super.fireStop()
    }

    /**
     * Stops the adapter's view, if an adapter is attached, and drops any pending background timer
     * so it cannot fire a second stop.
     */
    fun fireStopAdapter() {
        adapter?.fireStop()
        backgroundJob?.cancel()
    }

    fun <T> initAdsAdapter(adAdapter: AdAdapter<T>) {
        if (ftvConsentState == FtvConsent.ConsentState.DISABLED) {
            return
        }
        setAdsAdapter(adAdapter)
    }

    /**
     * Same resume handling as the RESUMED media event, but it does not restart the view.
     */
    fun onPlayerResumed() {
        backgroundJob?.cancel()
        handleActivityPauseTimestamp()
    }

    /**
     * Example: a pause saved at 1,000,000 and a resume at 1,300,000 gives a gap of 300000, so the
     * view is stopped. The timestamp is cleared either way, so a second resume does no check.
     */
    private fun handleActivityPauseTimestamp() {
        activityPausedTimestamp?.let {
            // stop the view after 5 minutes in background
            if (System.currentTimeMillis() - it >= 300000L) {
                fireStopAdapter()
            }
        }
        activityPausedTimestamp = null
    }

    /**
     * Any exception from detaching is only logged at debug level, so release never throws; a
     * failure skips the remaining steps.
     */
    fun release() {
        try {
            removeAdapter()
            removeAdsAdapter()
            backgroundJob?.cancel()
            setActivity(null)
        } catch (e: Exception) {
            Log.d(LOG_TAG, "release adapters:" + e.message)
        }
    }

    /**
     * Replacing the adapter is skipped for the same player so its state is kept across repeated
     * calls.
     */
    fun setExoPlayer(exoPlayer: ExoPlayer, bandwidthMeter: BandwidthMeter) {
        if (ftvConsentState == FtvConsent.ConsentState.DISABLED) {
            return
        }
        // keep the current adapter when it already wraps this player
        if (adapter != null && adapter.player == exoPlayer) {
            return
        }
        // This adapter ignores player errors, so error reports come only from onError through
        // ErrorEvent.
        adapter = NoErrorHandlingAdapter(exoPlayer)
        (adapter as Exoplayer2Adapter).setBandwidthMeter(bandwidthMeter)
    }

    /**
     * The resource is the original manifest URL when present, else the media URL, else empty; a
     * null video gives a non-live entry with duration 0.
     */
    fun setMedia(video: FtvVideo?) {
        if (ftvConsentState == FtvConsent.ConsentState.DISABLED) {
            return
        }
        options.setContentResource(video?.media?.originalManifestUrl ?: video?.media?.url ?: "")
        options.setContentIsLive(video?.media?.live ?: false)
        options.setContentDuration(video?.media?.duration?.toDouble() ?: 0.toDouble())

        // reset options
        options.setContentTitle("")
        // Clearing first stops the previous video's values from carrying over when the new video
        // lacks a field; dimension 1 is not cleared and keeps its last value.
        options.setContentEpisodeTitle("")
        options.setContentTvShow("")
        options.setContentSeason("")
        options.setContentDrm("")
        options.setContentChannel("")
        options.setContentType("")
        options.setContentGenre("")
        options.setAppReleaseVersion("")
        options.setContentCustomDimension2("")
        options.setContentCustomDimension3("")
        options.setContentCustomDimension4("")
        options.setContentCustomDimension5("")
        options.setContentCustomDimension6("")
        options.setContentCustomDimension7("")
        options.setContentCustomDimension8("")

        // fill options
        video?.infoOeuvre?.npaw?.title?.let {
            options.setContentTitle(it)
        }
        video?.infoOeuvre?.npaw?.titleEpisode?.let {
            options.setContentEpisodeTitle(it)
        }
        video?.infoOeuvre?.npaw?.program?.let {
            options.setContentTvShow(it)
        }
        video?.infoOeuvre?.npaw?.season?.let {
            options.setContentSeason(it)
        }
        video?.infoOeuvre?.npaw?.drmType?.let {
            options.setContentDrm(it)
        }
        video?.infoOeuvre?.npaw?.channel?.let {
            options.setContentChannel(it)
        }
        video?.infoOeuvre?.npaw?.contentType?.let {
            options.setContentType(it)
        }
        video?.infoOeuvre?.npaw?.contentGenre?.let {
            options.setContentGenre(it)
        }
        video?.infoOeuvre?.npaw?.appVersion?.let {
            options.setAppReleaseVersion(it)
        }
        video?.infoOeuvre?.npaw?.customDimension1?.let {
            options.setContentCustomDimension1(it)
        }
        video?.infoOeuvre?.npaw?.customDimension2?.let {
            options.setContentCustomDimension2(it)
        }
        video?.infoOeuvre?.npaw?.customDimension3?.let {
            options.setContentCustomDimension3(it)
        }
        video?.infoOeuvre?.npaw?.customDimension4?.let {
            options.setContentCustomDimension4(it)
        }
        video?.infoOeuvre?.npaw?.customDimension5?.let {
            options.setContentCustomDimension5(it)
        }
        video?.infoOeuvre?.npaw?.customDimension6?.let {
            options.setContentCustomDimension6(it)
        }
        video?.infoOeuvre?.npaw?.customDimension7?.let {
            options.setContentCustomDimension7(it)
        }

        // A timeshiftable video always starts with the LIVE value, overriding any customDimension8
        // the video carries.
        if (video?.isTimeshiftable == true) {
            options.setContentCustomDimension8(Timeshift.LIVE.value)
        } else {
            video?.infoOeuvre?.npaw?.customDimension8?.let {
                options.setContentCustomDimension8(it)
            }
        }
        setContentMetaData(video)
    }

    /**
     * Content metadata holds only content_id, empty when the media has none.
     */
    private fun setContentMetaData(video: FtvVideo?) {
        val extras = Bundle()
        extras.putString("content_id", video?.media?.contentId ?: "")
        options.setContentMetadata(extras)
    }

    override operator fun invoke(event: FtvPlayerTrackEvent) {
        if (ftvConsentState == FtvConsent.ConsentState.DISABLED) {
            return
        }
        when (event) {
            is FtvPlayerTrackEvent.DaiEvent -> trackDai(event.action)
            is FtvPlayerTrackEvent.PiPEvent -> trackPiP(event.action)
            is FtvPlayerTrackEvent.ErrorEvent -> {
                // Only ON_ERROR is reported; other error actions are ignored.
                if (event.action == ErrorAction.ON_ERROR) onError(event.exception, event.video)
            }
            is FtvPlayerTrackEvent.BufferEvent -> {
                if (event.action == BufferType.END) onBufferingEnd()
            }
            is FtvPlayerTrackEvent.SeekEvent -> {
                // Epoch ms of the seek start; onBufferingEnd turns it into seekDuration.
                if (event.action == SeekAction.ON_START_SEEK) startSeekTime = Date().time
            }
            is FtvPlayerTrackEvent.TimeshiftEvent -> handleTimeshiftEvent(event.action)
            is FtvPlayerTrackEvent.MediaEvent -> when (val action = event.action) {
                MediaEventType.STOPPED -> fireStopAdapter()
                is MediaEventType.PAUSED -> {
                    // Only a pause because the player is not visible arms the timer; other pauses
                    // leave the view running.
                    if (action.pauseCause == PauseCause.PlayerIsNotVisible) {
                        // Cancelling first keeps a single timer even when several such pauses
                        // arrive in a row.
                        backgroundJob?.cancel()
                        backgroundJob = launch(mainDispatcher) {
                            delay(300000L)
                            fireStopAdapter()
                            activityPausedTimestamp = null
                        }
                        // Saved so a resume can stop the view itself if 5 minutes have passed.
                        activityPausedTimestamp = System.currentTimeMillis()
                    }
                }
                is MediaEventType.RESUMED -> {
                    backgroundJob?.cancel()
                    handleActivityPauseTimestamp()
                    // Starts a new view when the previous one was stopped, for example by the
                    // background timer.
                    if (!isStarted()) {
                        fireStartAdapter()
                    }
                }
                else -> {
                    // no-op
                }
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Example: CURRENT_PROGRAM stops the view, sets dimension 8 to the DIFFERED value and starts a
     * new view carrying it. Unlisted states return before anything is stopped.
     */
    private fun handleTimeshiftEvent(action: TimeshiftAction) {
        when (action) {
            is TimeshiftAction.STATE_CHANGE -> {
                val timeshiftType = when (action.state) {
                    TimeshiftState.CURRENT_PROGRAM -> Timeshift.DIFFERED
                    TimeshiftState.BEFORE_PROGRAM -> Timeshift.DIFFERED_BEFORE_PROGRAM
                    TimeshiftState.LIVE -> Timeshift.LIVE
                    else -> return
                }
                fireStopAdapter()
                options.setContentCustomDimension8(timeshiftType.value)
                fireStartAdapter()
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * DAI_START sends event "daiIn" with dai=daiIn and effectiveplaytime 0; DAI_STOP sends
     * "daiOut" with its own watch time. Nothing is sent without an adapter.
     */
    private fun trackDai(action: DaiAction) {
        val dimensionStatus = when (action) {
            is DaiAction.DAI_START -> Dai.IN.value
            is DaiAction.DAI_STOP -> Dai.OUT.value
        }
        val watchTime = when (action) {
            is DaiAction.DAI_START -> 0L
            is DaiAction.DAI_STOP -> action.watchTimeInMs
        }
        val customDimension = mapOf(DIMENSION_DAI to dimensionStatus)
        val customExtras = mapOf(WATCH_TIME to watchTime)
        adapter?.fireEvent(dimensionStatus, customDimension, customExtras)
    }

    /**
     * Keeps background detection off when PiP is turned on.
     */
    fun onPiPFeatureEnabled() {
        options.setAutoDetectBackground(false)
    }

    /**
     * CLOSE_APP is reported exactly like STOP: a "pipOut" event carrying its watch time.
     */
    private fun trackPiP(action: PiPAction) {
        val watchTime = when (action) {
            is PiPAction.START -> 0L
            is PiPAction.STOP -> action.watchTimeInMs
            is PiPAction.CLOSE_APP -> action.watchTimeInMs
        }
        val dimensionStatus = when (action) {
            is PiPAction.START -> PIP_IN
            is PiPAction.STOP -> PIP_OUT
            is PiPAction.CLOSE_APP -> PIP_OUT
        }
        val customDimension = mapOf(DIMENSION_PIP to dimensionStatus)
        val customExtras = mapOf(WATCH_TIME to watchTime)
        adapter?.fireEvent(dimensionStatus, customDimension, customExtras)
    }

    override fun getSeekDuration(): Long {
        return seekDuration
    }

    private fun onBufferingEnd() {
        // A startSeekTime of 0 means no pending seek start. The duration is the absolute
        // gap between the seek start and this buffering end. For example, a start at 10000 and an
        // end at 10750 gives 750 ms.
        if (startSeekTime > 0) {
            seekDuration = (startSeekTime - Date().time).absoluteValue
            // Reset so that a later buffering end without a new seek start leaves seekDuration
            // unchanged.
            startSeekTime = 0
        }
    }

    /**
     * A null exception is reported as the unknown error code and treated as non-fatal.
     */
    private fun onError(exception: FtvPlayerException?, video: FtvVideo?) {
        val code = exception?.code ?: FtvPlayerError.UnknowError.code
        val details = exception?.errorDetails
        val stack = exception?.errorStackTrace
        val fatal = exception?.isFatal ?: false
        // Before a non-fatal error the content options are refilled from the video attached to the
        // event.
        if (!fatal) setMedia(video)
        // A missing stack trace is sent as an empty string.
        fireError(code.toString(), details, stack ?: "", fatal)
        YouboraLog.debug("onPlayerError:\ncode: $code\nmessage: ${exception?.message}\ndetails: $details\nstack: $stack")
    }

    override fun getPlayerName(): String {
        return PLAYER_NAME
    }

    override fun getPlayerVersion(): String {
        return "6.24.1"
    }

    /**
     * Has no consent check; with no adapter attached it does nothing.
     */
    fun fireStartAdapter() {
        adapter?.fireStart()
    }

    /**
     * Adapter that does not report player errors itself; both overrides replace the base handling.
     */
    private class NoErrorHandlingAdapter(player: ExoPlayer) : Exoplayer2Adapter(player) {
        override fun onEvents(player: Player, events: Player.Events) {
            // Do not handle error events
        }

        /**
         * The error is only logged; no error event is sent from here.
         */
        override fun onPlayerError(error: PlaybackException) {
            YouboraLog.debug("error : ${error.message} -- not handled by the adapter")
            // Do not handle player error
        }
    }
}
