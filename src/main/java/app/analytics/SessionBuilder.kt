/*
 * Configures the measurement of an on-demand stream: a position reader and a duration are set
 * fluently, and build hands the builder to StreamingTrackerImpl. The position is a function read
 * at each hit rather than a stored number. The duration is a fixed number of seconds that stays 0
 * until set.
 */
package app.analytics

import app.environment.EnvironmentDataProvider
import app.streaming.StreamingTrackerImpl
import streaming.ImplementationType
import streaming.ReplayMode
import tracking.events.Event2

/**
 * Builder of the tag of a replay (on-demand) stream: the app reports the states, and each hit
 * carries the player position read from [setPosition] and the stream duration.
 */
class SessionBuilder(environmentDataProvider: EnvironmentDataProvider) :
    TypedEventBuilder<SessionBuilder>(environmentDataProvider, ImplementationType.MANUAL, ReplayMode.REPLAY) {

    /** Reads the player position (in seconds) when a hit is made. */
    var position: (() -> Int)? = null
        private set

    /** Stream duration in seconds. */
    var duration: Int = 0
        private set

    fun setPosition(position: () -> Int): SessionBuilder {
        this.position = position
        return this
    }

    fun setDuration(duration: Int): SessionBuilder {
        this.duration = duration
        return this
    }

    override fun build(): Event2 = StreamingTrackerImpl(this)
}
