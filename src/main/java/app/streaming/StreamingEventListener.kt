package app.streaming

import streaming.event.EventState

/**
 * Receives streaming player state changes.
 */
interface StreamingEventListener {
    fun onEvent(eventState: EventState)
}
