/*
 * Configures the measurement of a live stream on top of the shared typed builder, and hands itself
 * to StreamingTrackerImpl to become an event. Calling setTimeshiftOffset is what switches the
 * replay mode from LIVE to LIVE_TIMESHIFTING.
 */
package app.analytics

import app.environment.EnvironmentDataProvider
import app.streaming.StreamingTrackerImpl
import streaming.ImplementationType
import streaming.ReplayMode
import tracking.events.Event2

/**
 * Builder of the tag of a live stream: the app reports the states and hits carry position 0.
 * With [setTimeshiftOffset] the stream is measured as timeshifting, each hit carrying the offset
 * from the live edge read at that time.
 */
class LiveEventBuilder(environmentDataProvider: EnvironmentDataProvider) :
    TypedEventBuilder<LiveEventBuilder>(environmentDataProvider, ImplementationType.MANUAL, ReplayMode.LIVE) {

    /** Reads the offset (in seconds) behind the live edge when a hit is made. */
    var timeshiftOffset: (() -> Int)? = null
        private set

    fun setTimeshiftOffset(offset: () -> Int): LiveEventBuilder {
        timeshiftOffset = offset
        // Mode and offset are set in the same call, so a tag switched to timeshifting here always
        // has an offset to read.
        streamingType = ReplayMode.LIVE_TIMESHIFTING
        return this
    }

    override fun build(): Event2 = StreamingTrackerImpl(this)
}
