/*
 * Internal class with the same body as StreamingTracker: each EventState goes to notifyEvent2 on
 * behavior(), and nothing happens when behavior() returns null.
 */
package app.streaming

import streaming.EventState
import streaming.tagger.BaseStreamingTagger
import app.analytics.EventBuilder as StreamingTaggerBuilder

internal class StreamingTrackerImpl(streamingTaggerBuilder: StreamingTaggerBuilder) : BaseStreamingTagger<StreamingTrackerImpl>(streamingTaggerBuilder), StreamingEventListener {
    override fun onEvent(eventState: EventState) {
        behavior()?.notifyEvent2(eventState)
    }
}
