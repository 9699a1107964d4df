/*
 * Open streaming tagger that passes each EventState it receives to notifyEvent2 on its behavior,
 * and does nothing when behavior() returns null.
 */
package app.streaming

import streaming.EventState
import streaming.tagger.BaseStreamingTagger
import app.analytics.EventBuilder as StreamingTaggerBuilder

open class StreamingTracker(streamingTaggerBuilder: StreamingTaggerBuilder) : BaseStreamingTagger<StreamingTracker>(streamingTaggerBuilder), StreamingEventListener {
    override fun onEvent(eventState: EventState) {
        behavior()?.notifyEvent2(eventState)
    }
}
