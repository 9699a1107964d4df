/*
 * Polls a DAI tracking endpoint every 20 s, turns the returned click-through tracking events into
 * a map from playback position to beacon URL, and on each position update shows or hides the
 * click-through UI and reports ad start and stop with the watch time. startPolling stores the
 * video and starts a self-rescheduling coroutine; stopPolling cancels it, and resumePolling
 * restarts it, waiting only for the time left until nextHitTime. The polling coroutine writes
 * daiPositions, which maybeShowClickThrough reads on every position update.
 */
package fr.telrobex.player.manager

import android.content.Context
import androidx.annotation.VisibleForTesting
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.scheduler.DaiRetriever
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.util.IntentUtil
import fr.telrobex.player.webservice.model.mediatailor.MediaTailorTracking
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ph.a_2

internal class DaiManagerImpl(
    val context: Context,
    private val uiManager: UiManager,
    private val daiRetriever: DaiRetriever,
    override val coroutineContext: CoroutineContext,
    private val eventsManager: EventsManager
) : CoroutineScope, DaiManager {

    /**
     * Set by startPolling and cleared only by stopPolling(true); while null, maybeShowClickThrough
     * reports no events and resumePolling does nothing.
     */
    private var video: FtvVideo? = null
    private var currentJob: Job? = null
    private var isPlayingDai = false
    private var daiAds: MediaTailorTracking? = null
    private var clickThroughUrl: String? = null

    @VisibleForTesting
    internal var nextHitTime = 0L

    private var watchTime = WatchTime()

    @VisibleForTesting
    internal var daiPositions = HashMap<Int, String>()

    /**
     * Rebuilt from scratch; each index in the half-open range between a_2.a of the start and a_2.a
     * of start plus duration maps to the first beacon URL. Events without beacon URLs leave their
     * indices unset, and a later event overwrites an earlier one at shared indices.
     */
    private fun fillPositions() {
        daiPositions.clear()
        val avails = daiAds?.avails
        if (!avails.isNullOrEmpty()) {
            avails.forEach { ad ->
                ad.ads.forEach { adEvent ->
                    adEvent.trackingEvents.filter { it.eventType == EVENT_TYPE_CLICKTHROUGH }
                        .forEach { clickThrough ->
                            for (i in a_2.a(clickThrough.startTimeInSeconds) until a_2.a(
                                clickThrough.startTimeInSeconds + clickThrough.durationInSeconds
                            )) {
                                if (clickThrough.beaconUrls.isNotEmpty()) {
                                    daiPositions[i] = clickThrough.beaconUrls[0]
                                }
                            }
                        }
                }
            }
        }
    }

    @VisibleForTesting
    internal suspend fun pollAdsClickThrough(video: FtvVideo?) {
        // Without a tracking URL nothing is polled and daiAds and daiPositions keep their previous
        // contents.
        video?.trackingUrl?.let {
            daiAds = daiRetriever.pollDai(it)
            fillPositions()
        }
    }

    /**
     * The position is used directly as a map key, so it must be in the same units as the keys
     * built in fillPositions.
     */
    override fun maybeShowClickThrough(position: Int) {
        clickThroughUrl = daiPositions[position]
        val showClickthrough = clickThroughUrl != null
        uiManager.showClickthrough(showClickthrough)

        // Events fire only on transitions: hidden to shown resets watch time and reports a start,
        // shown to hidden reports a stop with the accumulated time.
        video?.let {
            if (!isPlayingDai && showClickthrough) {
                watchTime.reset()
                eventsManager.onDaiStarted()
            } else if (isPlayingDai && !showClickthrough) {
                eventsManager.onDaiStopped(watchTime.getValueInMs())
            }
        }
        isPlayingDai = showClickthrough

        if (showClickthrough) {
            // Watch time is only updated with positions where a click-through is shown.
            watchTime.update(position)
        }
    }

    override fun resumePolling() {
        video?.let {
            // If the next poll is due in 5 s, it waits 5 s; if that time has already passed, the
            // negative difference clamps to 0 and it polls at once.
            startPollingWithDelay(it, max(nextHitTime - System.currentTimeMillis(), 0L))
        }
    }

    override fun startPolling(video: FtvVideo) {
        this.video = video
        startPollingWithDelay(video, 0L)
    }

    override fun stopPolling(clearState: Boolean) {
        // With clearState false, video is kept so resumePolling can restart the same video's
        // polling later.
        currentJob?.cancel()
        if (clearState) {
            video = null
            currentJob = null
            daiPositions.clear()
        }
    }

    @VisibleForTesting
    internal fun nextHitTime() = System.currentTimeMillis() + DAI_POLLING_TIMER_PERIOD

    @VisibleForTesting
    internal fun startPollingWithDelay(video: FtvVideo, delay: Long) {
        // Each run launches the next one in the manager's scope and reassigns currentJob, so the
        // field always holds the latest run and cancelling it ends the chain.
        currentJob = launch {
            delay(delay)
            pollAdsClickThrough(video)
            // Set after the poll completes, so it matches the fixed delay used by the next run.
            nextHitTime = nextHitTime()
            startPollingWithDelay(video, DAI_POLLING_TIMER_PERIOD)
        }
    }

    override fun onClickThroughClick() {
        // Does nothing when no click-through is shown for the last checked position.
        clickThroughUrl?.let { IntentUtil.openUrl(context, it) }
    }

    companion object {
        /**
         * 20 000 ms, both the delay between polls and the offset used for nextHitTime.
         */
        private const val DAI_POLLING_TIMER_PERIOD = 20 * 1000L
        private const val EVENT_TYPE_CLICKTHROUGH = "clickThrough"
    }
}
