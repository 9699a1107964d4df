/*
 * Polls the consent state once a second and forwards each change between PLAY and any other state
 * to a LiveBehavior notifier as PLAY or STOP, with progress 0. The playing flag records the last
 * forwarded state, so polling sends each transition once; notifyEvent2 and notifyPlayer2 forward
 * only STOP.
 */
package probe

import android.util.Log
import app.playback.behavior.PollingBehavior
import app.playback.events.LiveBehavior
import streaming.EventState
import app.session.SessionManager
import app.userinfo.UserInfoProvider

class LiveProbe(sessionManager: SessionManager, private val userInfoProvider: UserInfoProvider, pollingBehavior: PollingBehavior) : PollingProbe()
{
    private val notifier: LiveBehavior
    private var playing: Boolean = false
    private var currentState: EventState
    init {

        notifier = LiveBehavior(sessionManager, userInfoProvider, pollingBehavior)

        currentState = EventState.STOP

        // Polling starts as soon as the probe is built, and the first runProbe runs one second
        // later.
        this.start()
    }

    override fun notifyEvent2(eventState: EventState) {
        Log.i("LIVE_PROBE_BEHAV", "PROBE LIVE notifyEvent(event)")

        notifyPlayer2(eventState, 0)
    }

    override fun runProbe() {
        // A missing provider function or a null result counts as STOP.
        val currentState= userInfoProvider.consentState?.invoke() ?: EventState.STOP
        this.currentState = currentState
        if (playing && (currentState != EventState.PLAY)) {
            playing = false
            notifier.changeState(EventState.STOP,0)
        } else if (!playing && (currentState == EventState.PLAY)) {
            playing = true
            notifier.changeState(EventState.PLAY, 0)
        }
    }

    // Only STOP can be forwarded manually; PLAY and PAUSE are detected by polling
    fun notifyPlayer2(eventState: EventState, progress: Int) {
        if (eventState == EventState.STOP) {
            // Clearing the flag means the next poll that reads PLAY sends PLAY again.
            playing = false
            notifier.changeState(eventState, progress)
        }
        else Log.d("LIVE_PROBE_BEHAV", "WARNING: the notifyPlayer() cannot be called with play or pause in an automatic mode")
    }
    companion object {}
}
