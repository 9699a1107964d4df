/*
 * Filters playback state changes for live content and reports each accepted one. notifyEvent2
 * passes the new state to changeState with position 0, and changeState checks it against the last
 * accepted state. An accepted change is stored, sent through the session manager as a state event,
 * then forwarded to the polling behavior.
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

class LiveBehavior(
    private val sessionManager: SessionManager,
    private val userInfoProvider: UserInfoProvider,
    private val pollingBehavior: PollingBehavior
): EventBehavior {

    private var currentState: EventState = EventState.STOP

    override fun notifyEvent2(eventState: EventState) {
        Log.i("LIVE_BEHAV", "LIVE notifyEvent(event)")
        changeState(eventState, 0)
    }


    fun changeState(eventState: EventState, position: Int) {
        Log.i("LIVE_BEHAV", "old state :$currentState, current state : $eventState")
        // From STOP only PLAY passes, and a repeat of the current state is dropped, so nothing is
        // sent or forwarded.
        if (currentState == EventState.STOP && eventState != EventState.PLAY) {
            Log.i("LIVE_BEHAV", "can only have a stop after a play")
            return
        } else if (currentState == eventState) {
            Log.i("LIVE_BEHAV", "cannot have twice $eventState")
            return
        } else {
            this.currentState = eventState
            val event = StreamingEvent(position, userInfoProvider.bitrate?.invoke(), currentState, EventType.STATE )
            sessionManager.send(event)
            pollingBehavior.notifyEvent2(eventState)
        }
    }

    companion object

}
