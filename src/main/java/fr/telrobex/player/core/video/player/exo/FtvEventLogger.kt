package fr.telrobex.player.core.video.player.exo

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.video.VideoSize
import fr.telrobex.player.manager.EventsManager

/** ExoPlayer's event log, which also reports the video height changes to the trackers. */
internal class FtvEventLogger(
    trackSelector: MappingTrackSelector?,
    private val eventsManager: EventsManager,
) : EventLogger(trackSelector, "FtvEventLogger") {

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
        super.onVideoSizeChanged(eventTime, videoSize)
        eventsManager.onVideoHeightChanged(videoSize.height)
    }
}
