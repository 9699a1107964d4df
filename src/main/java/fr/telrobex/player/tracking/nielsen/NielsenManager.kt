/*
 * Forwards player tracking events for video media to the Nielsen AppSdk and keeps a measurement
 * session going through play, pause and end. The manager is called as a function with each track
 * event. Video init, timeshift, media, error, buffer and ad events are routed to start, stop, end
 * or playhead updates. Three flags hold the shared state: started gates playhead forwarding and
 * end(), hasUpdatedPositionSinceLastStop gates stop(), and adRequested is consumed by the next
 * metadata build. The SDK is created lazily in start(), once the video's markers carry an apid and
 * consent is not DISABLED.
 */
package fr.telrobex.player.tracking.nielsen

import android.content.Context
import com.nielsen.app.sdk.AppSdk
import com.nielsen.app.sdk.IAppNotifier
import fr.telrobex.player.config.FtvDiffusionMode
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.init.FtvMedia
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.tracker.AdsPlayerEventType
import fr.telrobex.player.tracking.tracker.BufferType
import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.MediaInitEventType
import fr.telrobex.player.tracking.tracker.TimeshiftAction
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.extensions.toSha256
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.webservice.model.gateway.InfoOeuvreVideo
import fr.telrobex.player.webservice.model.gateway.Nielsen
import org.json.JSONException
import org.json.JSONObject

@InternalApi
class NielsenManager(private val context: Context, private val consentState: FtvConsent.ConsentState) :
    IAppNotifier, (FtvPlayerTrackEvent) -> Unit {

    /**
     * Set by start() and cleared by end(); playhead positions are forwarded only while it is true.
     */
    private var started = false
    /**
     * Set whenever a playhead is forwarded, so repeated pause or buffer events after one stop()
     * produce a single appSdk.stop() call.
     */
    private var hasUpdatedPositionSinceLastStop = false
    /**
     * -1 means nothing has been sent yet; a position equal to the last one sent is skipped, and
     * end() does not reset this value.
     */
    private var playHeadPosition: Long = -1
    /**
     * Set by a preroll request and turned into the "y"/"n" suffix of nol_p13 by buildMetadata.
     */
    private var adRequested = false
    /**
     * Stays null until initSdk succeeds; every SDK call goes through ?., so events arriving
     * earlier reach no SDK.
     */
    internal var appSdk: AppSdk? = null
    private var video: FtvMedia.FtvVideo? = null
    /**
     * Null until the first timeshift state change; once set, it overrides the marker's cli_md
     * value.
     */
    private var timeshiftState : TimeshiftState? = null

    @Suppress("MaxLineLength", "ComplexMethod")
    private fun buildMetadata(markers: Nielsen?): JSONObject? = try {
        JSONObject()
            .put("type", markers?.type ?: "content")
            .put("assetid", markers?.assetId ?: "")
            .put("program", markers?.program ?: "")
            .put("title", markers?.title ?: "")
            .put("length", markers?.length ?: "86400")
            .put("islivestn", markers?.isLivesTn ?: "")
            .put(
                "cli_md", timeshiftState?.let {
                    // For example, a LIVE state gives "LIVE", and any other non-null state gives
                    // "TIMESHIFTING".
                    if (it == TimeshiftState.LIVE) "LIVE" else "TIMESHIFTING"
                } ?: markers?.cliMd ?: ""
            )
            .put("cli_ch", markers?.cliCh ?: "")
            .put("cli_cn", markers?.cliCn ?: "")
            .put("nol_p0", markers?.nolP0 ?: "")
            .put("nol_p1", markers?.nolP1 ?: "")
            .put("nol_p2", markers?.nolP2 ?: "")
            .put("nol_p3", markers?.nolP3 ?: "")
            .put("nol_p4", markers?.nolP4 ?: "")
            .put("nol_p5", markers?.nolP5 ?: "")
            .put("nol_p6", markers?.nolP6 ?: "")
            .put("nol_p7", markers?.nolP7 ?: "")
            .put("nol_p8", markers?.nolP8 ?: "")
            .put("nol_p9", markers?.nolP9 ?: "")
            .put("nol_p10", markers?.nolP10 ?: "")
            .put("nol_p11", markers?.nolP11 ?: "")
            // In tunnel mode, the tunnel position (and size when positive) is appended
            .put("nol_p12", (markers?.nolP12 ?: "").let {
                // For example, nolP12 "abc" at tunnel position 2 with size 5 gives "abc_2_5". With
                // a size of null or 0 it gives "abc_2". Outside tunnel mode it stays "abc".
                if (video?.diffusionMode == FtvDiffusionMode.TUNNEL && video?.tunnelSize != null && video?.tunnelSize!! > 0) {
                    "${it}_${video?.tunnelPosition}_${video?.tunnelSize}"
                } else if (video?.diffusionMode == FtvDiffusionMode.TUNNEL) {
                    "${it}_${video?.tunnelPosition}"
                } else it
            })
            .put("nol_p13", (markers?.nolP13 ?: "") + if (adRequested) "y" else "n")
            .put("nol_p14", markers?.nolP14 ?: "")
            .put("nol_p15", markers?.nolP15 ?: "")
            .put("nol_p16", markers?.nolP16 ?: "")
            .put("nol_p17", markers?.nolP17 ?: "")
            .put("nol_p18", markers?.nolP18 ?: "")
            .put("nol_p19", markers?.nolP19 ?: "")
            .also {
                // Cleared after each successful build, so only the first metadata after a preroll
                // request reports "y".
                adRequested = false
            }
    } catch (je: JSONException) {
        Log.e("NielsenManager", "error when buildMetadata $je")
        null
    }

    override fun invoke(event: FtvPlayerTrackEvent) {
        val mediaToTrack = event.media
        // Events for non-video media are ignored entirely.
        if (mediaToTrack !is FtvMedia.FtvVideo) {
            return
        }
        when (event) {
            is FtvPlayerTrackEvent.VideoInitEvent -> {
                // FIRST_IMPRESSION may start at once, while BROADCAST_TIME_START starts the
                // session that was held back waiting for the first EPG result.
                when (val eventType = event.eventType) {
                    is MediaInitEventType.FIRST_IMPRESSION -> onVideoStarted(
                        mediaToTrack,
                        eventType.firstEpgFinished
                    )
                    is MediaInitEventType.BROADCAST_TIME_START -> onFirstEpgSuccess()
                    else -> return
                }
            }
            is FtvPlayerTrackEvent.TimeshiftEvent -> {
                val action = event.action
                if (action is TimeshiftAction.STATE_CHANGE) {
                    onTimeshiftChange(action.state)
                }
            }
            is FtvPlayerTrackEvent.MediaEvent -> onMediaEvent(event, mediaToTrack)
            is FtvPlayerTrackEvent.ErrorEvent -> onErrorEvent(event)
            is FtvPlayerTrackEvent.BufferEvent -> onBufferEvent(event)
            is FtvPlayerTrackEvent.AdsPlayerEvent -> onAdsPlayerEvent(event)
            else -> return
        }
    }

    /**
     * SDK notifications are only logged.
     */
    override fun onAppSdkEvent(timestamp: Long, code: Int, description: String?) {
        Log.d("NielsenManager", "SDK callback onAppSdkEvent $description")
    }

    /**
     * After this call start() returns early until a new video arrives; timeshiftState and the
     * flags are kept.
     */
    fun release() {
        appSdk = null
        video = null
    }

    private fun onVideoStarted(newVideo: FtvMedia.FtvVideo, firstEpgFinished: Boolean) {
        updateVideo(newVideo)
        // An isEpgable of null is not false, so such a video also waits for firstEpgFinished or
        // BROADCAST_TIME_START.
        if (video?.isEpgable == false || firstEpgFinished) {
            start()
        }
    }

    private fun onFirstEpgSuccess() {
        Log.d("NielsenManager", "onFirstEpgSuccess")
        start()
    }

    private fun onTimeshiftChange(newTimeshiftState: TimeshiftState?) {
        Log.d("NielsenManager", "onTimeshiftChange")
        // A null state keeps the previous value, but the session is still restarted.
        newTimeshiftState?.let {
            timeshiftState = it
        }
        // The current session (if any) is ended, then a new one is opened whose metadata carries
        // the updated cli_md.
        end()
        start()
    }

    private fun start() {
        if (video == null) {
            return
        }
        Log.d("NielsenManager", "start")
        val markers = (video?.infoOeuvre as? InfoOeuvreVideo)?.latestMarkers?.nielsen
        // The SDK is built at most once. If apid is empty or consent is DISABLED, appSdk stays
        // null and each later start() retries initSdk.
        if (appSdk == null && !markers?.apid.isNullOrEmpty()) {
            initSdk(markers?.apid!!)
        }
        var mpiData: JSONObject? = null
        try {
            // If this fails, mpiData stays null and null is handed to play().
            mpiData = JSONObject().put(
                "channelName",
                markers?.channelName ?: ""
            )
        } catch (je: JSONException) {
            je.printStackTrace()
        }
        // started becomes true even when appSdk is null, so later position updates still update
        // playHeadPosition.
        started = true
        // play() is called before loadMetadata(), so each session begins with the channel name and
        // then the content metadata.
        appSdk?.play(mpiData)
        appSdk?.loadMetadata(buildMetadata(markers))
    }

    private fun stop() {
        if (hasUpdatedPositionSinceLastStop) {
            Log.d("NielsenManager", "stop")
            hasUpdatedPositionSinceLastStop = false
            appSdk?.stop()
        }
    }

    @Suppress("MaxLineLength")
    private fun end() {
        // Guarded by started, so repeated stop, error or timeshift events end the session only
        // once.
        if (started) {
            Log.d("NielsenManager", "end")
            started = false
            hasUpdatedPositionSinceLastStop = false
            appSdk?.end()
        }
    }


    private fun onMediaEvent(event: FtvPlayerTrackEvent.MediaEvent, video: FtvMedia.FtvVideo) {
        when (val action = event.action) {
            is MediaEventType.STARTED -> updateVideo(video)
            is MediaEventType.PAUSED -> stop()
            is MediaEventType.STOPPED -> end()
            is MediaEventType.POSITION_UPDATED -> {
                // broadcastTime is preferred over position, and the value is truncated to Int
                // before comparison.
                val playheadPosition =
                    (event.broadcastTime ?: event.position)?.toInt()
                if (playheadPosition != null && started && playheadPosition.toLong() != playHeadPosition) {
                    hasUpdatedPositionSinceLastStop = true
                    playHeadPosition = playheadPosition.toLong()
                    Log.d("NielsenManager", "setPlayheadPosition $playHeadPosition")
                    appSdk?.setPlayheadPosition(
                        playHeadPosition
                    )
                }
            }
        }
    }


    private fun onErrorEvent(event: FtvPlayerTrackEvent.ErrorEvent) {
        if (event.action == ErrorAction.ON_ERROR) {
            // A non-fatal error only pauses the session; a fatal one, or one with a null
            // exception, ends it.
            if (event.exception?.isFatal == false) {
                stop()
            } else {
                end()
            }
        }
    }

    private fun onBufferEvent(event: FtvPlayerTrackEvent.BufferEvent) {
        when (event.type) {
            // Only buffering start pauses; the next position update after buffering sets the flag
            // again.
            BufferType.START -> stop()
            else -> {

            }
        }
    }

    private fun onAdsPlayerEvent(event: FtvPlayerTrackEvent.AdsPlayerEvent) {
        when (event.eventType) {
            AdsPlayerEventType.PREROLL_REQUEST -> adRequested = true
            else -> {

            }
        }
    }

    private fun updateVideo(newVideo: FtvMedia.FtvVideo?) {
        Log.d(
            "NielsenManager",
            "updateVideo " + (video?.infoOeuvre as? InfoOeuvreVideo)?.latestMarkers?.nielsen?.title
        )
        // A null argument keeps the current video.
        if (newVideo != null) {
            video = newVideo
        }
    }

    private fun initSdk(appId: String) {
        try {
            val appSdkConfig = JSONObject()
                .put("appid", appId)

            // Package names containing "preprod" get the SDK debug flag.
            if (context.packageName.contains("preprod")) {
                appSdkConfig.put("nol_devDebug", "DEBUG")
            }
            // With consent DISABLED no AppSdk is created, so no Nielsen calls are made.
            if (consentState != FtvConsent.ConsentState.DISABLED) {
                appSdkConfig.put(
                    "hem_sha256",
                    if (FtvPlayerConfiguration.publicId.isNullOrEmpty()) "" else FtvPlayerConfiguration.publicId?.toSha256()
                )
                // The flag is true only for ENABLED consent; any other non-disabled state sends
                // false.
                appSdkConfig.put("enableFpid", consentState == FtvConsent.ConsentState.ENABLED)
                appSdk = AppSdk(context, appSdkConfig, this)
            }
        } catch (e: JSONException) {
            Log.e("NielsenManager", "Could not prepare JSONObject for appSdkConfig", e)
        }
    }

}
