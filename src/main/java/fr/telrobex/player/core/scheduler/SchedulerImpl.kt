/*
 * Prepares an FtvVideo for playback and wraps the outcome in a Scheduler.Result. Offline videos
 * only get their manifest url copied. Other videos go through geolocation and gateway retrieval,
 * start background loads of broadcast times and highlights, then run DAI retrieval, tokenization,
 * the ads-plan callback, path validation and the original-url save in that order. Each step
 * mutates the same FtvVideo, so later steps read fields filled by earlier ones. Progress goes to
 * the optional EventsManager, and thrown Exceptions become an Error result instead of propagating.
 */
package fr.telrobex.player.core.scheduler

import android.content.Context

import fr.telrobex.player.ads.AdsConfig
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.util.MarkerUtils
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * eventsManager and coroutineScope default to null; without a scope the broadcast-time and
 * highlight loads are never started.
 */
class SchedulerImpl(
    private val context: Context,
    private val abTestRetriever: ABTestRetriever,
    private val geoLocator: GeoLocator,
    private val contentRetriever: ContentRetriever,
    private val tokenizer: Tokenizer,
    private val videoPathValider: VideoPathValider,
    private val daiRetriever: DaiRetriever?,
    private val eventsManager: EventsManager? = null,
    private val coroutineScope: CoroutineScope? = null,
    epgRequestState: EpgRequestState,
) : Scheduler {

    companion object {
        private val LOG_TAG = SchedulerImpl::class.java.simpleName
        /**
         * Country code used when geolocation fails with an error explicitly marked non-fatal.
         */
        private const val DEFAULT_COUNTRY_CODE = "FR"
    }

    override var listener: Scheduler.Listener? = null
    private val epgRequestState = epgRequestState

    /**
     * Returns early when ads are disabled for the video's option; otherwise forwards the
     * infoOeuvre identifiers to the listener, replacing null ids with "" and a null preview6h with
     * false, and sends nothing when infoOeuvre or the listener is null.
     */
    private fun adsRetrieverCall(video: FtvVideo) {
        if (AdsConfig.isAdsEnabled(video.adsConfig?.adsOption).not()) return

        val duration = video.infoOeuvre?.realDuration ?: 0
        video.infoOeuvre?.run {
            listener?.onAdsPlanReceived(
                vspContentId = csid ?: "",
                vspRequestedMediaId = caid ?: "",
                femInternalIdentifier = afid ?: "",
                femSiteSectionId = sfid ?: "",
                durationVideoSeconds = duration,
                preview6h = preview6h ?: false
            )
        }
    }

    /**
     * GATEWAY_END is emitted only if retrieve returns normally; a thrown exception skips it and
     * reaches execute's catch blocks.
     */
    private suspend fun gatewayCall(video: FtvVideo, geolocCountryCode: String) {
        eventsManager?.onVideoInitEvent(VideoInitEventType.GATEWAY_START)
        contentRetriever.retrieve(video, geolocCountryCode)
        eventsManager?.onVideoInitEvent(VideoInitEventType.GATEWAY_END)
    }

    private fun loadABTests() {}

    /**
     * The returned code feeds both the gateway call and path validation, so a non-fatal failure
     * makes both use the default country.
     */
    private suspend fun geolocCall(): String {
        eventsManager?.onVideoInitEvent(VideoInitEventType.GEOLOC_START)

        return try {
            geoLocator.getUserCountryCode()
        } catch (error: FtvPlayerException) {
            // Only an error explicitly marked as non-fatal falls back to the default country
            if (error.error?.fatal != false)
                throw error
            else {
                // The non-fatal error is reported before falling back, so it is visible even
                // though preparation continues.
                eventsManager?.onError(error)

                DEFAULT_COUNTRY_CODE
            }
        }
    }

    /**
     * Loads the broadcast times of an auto-timeshift live, returns false when there is nothing to load.
     */
    private suspend fun loadBroadcastTime(ftvVideo: FtvVideo): Boolean {
        // Both conditions are needed: an AUTO timeshift with a null or empty id, for example "",
        // returns false without any request.
        val isTimeshift = ftvVideo.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO
        val liveChannel = ftvVideo.infoOeuvre?.id
        if (isTimeshift.not() || liveChannel.isNullOrEmpty()) {
            return false
        }

        // takeIf turns a result with empty flatBroadcastTimes into null, so segmentList is cleared
        // rather than set to an empty list.
        val segmentList = contentRetriever
            .retrieveBroadcastTimes(ftvVideo, epgRequestState)
            ?.takeIf { it.flatBroadcastTimes.isNotEmpty() }
        ftvVideo.media?.segmentList = segmentList

        // Returns true even when nothing was found or media is null, meaning only that a load was
        // attempted.
        return true
    }

    /**
     * Call highlights.
     */
    private suspend fun loadHighlights(ftvVideo: FtvVideo) {
        // Without media there is nowhere to store highlights, so no request is made.
        val media = ftvVideo.media ?: return

        media.highlightList = contentRetriever.retrieveHighlights(ftvVideo)
    }

    private fun pathValider(video: FtvVideo, userCountryCode: String) {
        eventsManager?.onVideoInitEvent(VideoInitEventType.PATH_VALIDER_START)
        videoPathValider.valid(video, userCountryCode)
    }

    private suspend fun retrieveDAI(video: FtvVideo, consent: FtvConsent?) {
        eventsManager?.onVideoInitEvent(VideoInitEventType.DAI_RETRIEVER_START)

        // When daiRetriever is null this assigns null, overwriting any earlier trackingUrl.
        video.trackingUrl = daiRetriever?.retrieveDai(
            ftvVideo = video,
            freewheelConsent = consent?.freeWheelConsent
        )
    }

    private suspend fun tokenize(video: FtvVideo) {
        eventsManager?.onVideoInitEvent(VideoInitEventType.TOKENIZER_START)

        // Same rule as geolocCall: only an error with fatal == false is reported and swallowed,
        // letting TOKENIZER_END still fire; anything else propagates and skips it.
        try {
            tokenizer.tokenize(video)
        } catch (exception: FtvPlayerException) {
            if (exception.error?.fatal != false)
                throw exception
            else
                eventsManager?.onError(exception)
        }

        eventsManager?.onVideoInitEvent(VideoInitEventType.TOKENIZER_END)
    }

    override suspend fun execute(ftvVideo: FtvVideo, consent: FtvConsent?): Scheduler.Result {
        return try {

            // Offline videos need no network step; GATEWAY_END is still emitted so listeners see
            // the gateway stage as finished.
            if (ftvVideo.type == FtvVideo.Type.OFFLINE) {
                ftvVideo.media?.originalManifestUrl = ftvVideo.media?.url
                eventsManager?.onVideoInitEvent(VideoInitEventType.GATEWAY_END)

                Scheduler.Result.Success(ftvVideo)
            } else {
                Log.v(LOG_TAG, "Scheduler prepare: $ftvVideo")

                loadABTests()
                val geoLocCountryCode = geolocCall()
                // The country code is set on contentRetriever before the gateway call so the
                // retriever already has it during retrieve.
                contentRetriever.countryCode = geoLocCountryCode
                gatewayCall(ftvVideo, geoLocCountryCode)

                // Launch async requests for secondary informations
                coroutineScope?.launch(Dispatchers.Default) {
                    val broadcastFetched = withContext(coroutineScope.coroutineContext + Dispatchers.IO) {
                        loadBroadcastTime(ftvVideo)
                    }
                    val duration = ftvVideo.media?.duration ?: 0
                    // With broadcast times loaded and a duration of 3600, the current program is
                    // looked up at position 3600 with maxPosition 3600, and its markers are merged
                    // into currentMarkers.
                    if (broadcastFetched && duration > 0) {
                        TimeshiftUtil.getCurrentProgramBroadcastTime(
                            video = ftvVideo,
                            currentProgram = null,
                            position = duration,
                            maxPosition = duration
                        )?.let { currentProgramBroadcastTime ->
                            ftvVideo.infoOeuvre?.currentMarkers = MarkerUtils.copyNonNullMarkers(
                                newMarkers = currentProgramBroadcastTime.markers,
                                currentMarkers = ftvVideo.infoOeuvre?.currentMarkers,
                            )
                        }

                        // Emitted only after a successful load with a positive duration.
                        eventsManager?.onVideoInitEvent(VideoInitEventType.BROADCAST_TIME_START)
                    }
                }
                coroutineScope?.launch(Dispatchers.IO) {
                    if (ftvVideo.isHighlightable) loadHighlights(ftvVideo)
                }

                // DAI retrieval runs only for videos whose workflow matches the DAI workflow
                // value.
                if (ftvVideo.infoOeuvre?.video?.workflow == Workflow.WORKFLOW_DAI.value) {
                    retrieveDAI(ftvVideo, consent)
                }

                tokenize(ftvVideo)

                // Downloads never trigger the ads-plan callback.
                if (ftvVideo.type != FtvVideo.Type.DOWNLOAD) {
                    adsRetrieverCall(ftvVideo)
                }

                pathValider(ftvVideo, userCountryCode = geoLocCountryCode)

                // save original url
                ftvVideo.media?.originalManifestUrl = ftvVideo.media?.url

                Scheduler.Result.Success(ftvVideo)
            }
        } catch (exception: FtvPlayerException) {
            // Player exceptions from any step, including fatal geolocation or tokenizer errors,
            // are returned as they are.
            Scheduler.Result.Error(ftvVideo, exception)
        } catch (exception: Exception) {
            // Other exceptions are wrapped as UnknowError, keeping the original as the cause.
            val error = FtvPlayerError.UnknowError
            Scheduler.Result.Error(ftvVideo, FtvPlayerException(
                error,
                null,
                exception,
                "Unidentified error when preparing playlistItem : $ftvVideo"
            ))
        }
    }
}
