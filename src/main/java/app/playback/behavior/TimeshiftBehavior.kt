/*
 * Drives timeshifted playback through two delegates that share one PollingBehavior. While liveMode
 * is true, events go to timeshiftBehavior, which holds a LiveBehavior. A PAUSE sends that delegate
 * STOP and flips to liveBehavior, which holds a ReplayBehavior. It then receives every event, the
 * PAUSE excluded, until a STOP flips back.
 */
package app.playback.behavior

import android.util.Log
import app.playback.events.LiveBehavior
import app.playback.events.ReplayBehavior
import streaming.EventState
import app.session.SessionManager
import app.userinfo.UserInfoProvider

internal class TimeshiftBehavior(
  sessionManager: SessionManager,
  userInfoProvider: UserInfoProvider,
  pollingBehavior: PollingBehavior
) : EventBehavior {

  private val liveBehavior = ReplayBehavior(sessionManager, userInfoProvider, pollingBehavior)

  private val timeshiftBehavior = LiveBehavior(sessionManager, userInfoProvider, pollingBehavior)

  private var liveMode = true
  override fun notifyEvent2(event: EventState) {
    Log.i("TIMESHIFTING_BEHAV", "TIMESHIFTING notifyEvent(event)")
    // notifyEvent2 carries no position, so events arriving here always dispatch with position 0.
    dispatchEvent(event, 0)
  }

  fun dispatchEvent(event: EventState, position: Int) {
    Log.d("TIMESHIFTING_BEHAV", "TIMESHIFTING liveMode=$liveMode")
    if (liveMode) {
      if (event == EventState.PAUSE) {
        liveMode = false
        // The PAUSE itself is not forwarded. The live delegate sees STOP, and the next event goes
        // to the other delegate.
        timeshiftBehavior.changeState(EventState.STOP, position)
      } else {
        timeshiftBehavior.changeState(event, position)
      }
    } else {
      // STOP is still forwarded to liveBehavior, and only the following event returns to live
      // mode.
      if (event == EventState.STOP)
        liveMode = true
      liveBehavior.changeState(event, position)
    }
  }
}
