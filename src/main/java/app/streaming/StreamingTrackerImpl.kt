package app.streaming

import streaming.EventState
import streaming.tagger.BaseStreamingTagger
import streaming.tagger.builder.StreamingTaggerBuilder

/**
 * If behavior() returns null, the event is dropped.
 */
internal class StreamingTrackerImpl(streamingTaggerBuilder: StreamingTaggerBuilder) : BaseStreamingTagger<StreamingTrackerImpl>(streamingTaggerBuilder), StreamingEventListener {
    override fun onEvent(eventState: EventState) {
        behavior()?.notifyEvent2(eventState)
    }
}
