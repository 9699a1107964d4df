package probe

import android.util.Log
import app.playback.behavior.PollingBehavior
import app.playback.events.ReplayBehavior
import streaming.EventState
import app.session.SessionManager
import app.userinfo.UserInfoProvider

class ReplayProbe(sessionManager: SessionManager, private val userInfoProvider: UserInfoProvider, pollingBehavior: PollingBehavior) : PollingProbe()
{
    private val notifier: ReplayBehavior
    private var playing: Boolean = false
    private var lastReadPosition: Int = 0
    private var lastTick: Long = 0
    init {

        notifier = ReplayBehavior(sessionManager, userInfoProvider, pollingBehavior)

        this.start()
    }

    override fun runProbe() {
        // Keep the previous reading to compare it with the current one
        val mLastReadPosition: Int = lastReadPosition
        val mLastTick: Long = lastTick
        // A missing sampleRate callback reads as position 0.
        lastReadPosition = this.userInfoProvider.sampleRate?.invoke() ?: 0
        lastTick = System.currentTimeMillis()
        // The first tick has no reference, so no delta is computed

        // By default, 1 second
        var tickDelay = 1000L
        var positionDelta = 0L
        // On the first tick the delta stays 0, and playing starts false, so nothing is sent.
        if (mLastTick != 0L) {
            // Scaled by 1000 to compare with the tick in ms. Reading 10 then 13 over 1000 ms gives
            // 3000, above 1900, so it counts as a jump.
            positionDelta = (lastReadPosition - mLastReadPosition) * 1000L
            tickDelay = (lastTick - mLastTick)
        }

        // Measures are imprecise, so a tolerance of 900 ms is allowed on the position delta
        if (this.playing) {

            // Position jumped forward or backward: close the current segment and start a new one
            if (positionDelta > tickDelay + 900 || positionDelta < 0) {

                // The old segment ends at the previous reading and the new one starts at the
                // current reading.
                this.notifier.changeState(EventState.PAUSE, mLastReadPosition)
                this.notifier.changeState(EventState.PLAY, lastReadPosition)

            }
            // After a pause, position delta is 0
            else if (positionDelta == 0L) {
                // Only an exact 0 pauses. A delta from 1 to tickDelay + 900 keeps playing without
                // an event.
                this.notifier.changeState(EventState.PAUSE, lastReadPosition)
                this.playing = false
            }
        } else {
            // Position advanced at about the elapsed time: the client started playing
            if(positionDelta > 0 && positionDelta <= tickDelay + 900) {
                // Reported at the previous reading because playback began before this one.
                this.notifier.changeState(EventState.PLAY, mLastReadPosition)
                this.playing = true
            }
        }

    }

    override fun notifyEvent2(eventState: EventState) {
        Log.w("REPLAY_PROBE_BEHAV", "notifyEvent(eventState: EventState) not supported in the case of replay probe")
    }

    companion object {}

}
