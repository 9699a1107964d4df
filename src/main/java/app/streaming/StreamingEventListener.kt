/*
 * Callback that receives one EventState per call.
 */
package app.streaming

import streaming.EventState

interface StreamingEventListener {
    fun onEvent(eventState: EventState)
}
