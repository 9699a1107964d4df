/*
 * Filters playback state changes for replay content and reports each accepted one. notifyEvent2
 * reads a position from the provider's sampleRate function, uses 0 when there is none, and hands
 * it to changeState. An accepted change is stored, sent through the session manager as a state
 * event, then forwarded to the polling behavior.
 */
package app.playback.events

import android.util.Log
import app.playback.behavior.EventBehavior
import app.playback.behavior.PollingBehavior
import app.session.SessionManager
import app.userinfo.UserInfoProvider
import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import streaming.EventState
import streaming.EventType

class ReplayBehavior(
    private val sessionManager: SessionManager,
    private val userInfoProvider: UserInfoProvider,
    private val pollingBehavior: PollingBehavior
): EventBehavior {

    /**
     * The first accepted state must be PLAY, since this starts at STOP.
     */
    private var currentState: EventState = EventState.STOP

    override fun notifyEvent2(eventState: EventState) {
        Log.i("REPLAY_BEHAV", "REPLAY notifyEvent(event)")
        val position = userInfoProvider.sampleRate?.invoke() ?: 0
        changeState(eventState, position)
    }

    fun changeState(eventState: EventState, position: Int) {
        Log.i("REPLAY_BEHAV", "old state : $currentState, current state : $eventState")

        if (currentState == EventState.STOP && eventState != EventState.PLAY) {
            print("can only have a stop after a play")
            return
        } else if (currentState == eventState) {
            print("cannot have twice $eventState")
            return
        } else {
            this.currentState = eventState
            // Bitrate is null when the provider has no bitrate function.
            val event = StreamingEvent(position, userInfoProvider.bitrate?.invoke(), currentState, EventType.STATE )
            sessionManager.send(event)
            pollingBehavior.notifyEvent2(eventState)
        }
    }

    companion object

}
