/*
 * Picks the EventBehavior for a session from the user's streaming type and implementation setting.
 * Each call builds one new PollingBehavior and hands it to whichever behavior is chosen, so that
 * behavior owns the polling for the session. For replay and live, AUTOMATIC selects a probe class,
 * and any other implementation selects the events-package behavior.
 */
package app.playback.behavior

import streaming.ImplementationType
import streaming.ReplayMode
import app.session.SessionManager
import app.userinfo.UserInfoProvider
import app.playback.events.LiveBehavior
import app.playback.events.ReplayBehavior
import probe.LiveProbe
import probe.ReplayProbe

internal class BehaviorFactory {
  fun create(
    sessionManager: SessionManager,
    userInfoProvider: UserInfoProvider
  ): EventBehavior {
    val streamingType = userInfoProvider.streamingType
    val implementation = userInfoProvider.implementation

    val pollingBehavior = PollingBehavior(sessionManager, userInfoProvider)

    // The when has no else branch, so it must cover every ReplayMode value, and a new mode needs a
    // branch here.
    return when (streamingType) {
      ReplayMode.REPLAY -> {
        if(implementation == ImplementationType.AUTOMATIC)
          ReplayProbe(sessionManager, userInfoProvider, pollingBehavior)
        else
          ReplayBehavior(sessionManager, userInfoProvider, pollingBehavior)
      }

      ReplayMode.LIVE -> {
        if(implementation == ImplementationType.AUTOMATIC)
          LiveProbe(sessionManager, userInfoProvider, pollingBehavior)
        else
          LiveBehavior(sessionManager, userInfoProvider, pollingBehavior)
      }
      // Timeshifting ignores the implementation setting and always gets TimeshiftBehavior.
      ReplayMode.LIVE_TIMESHIFTING -> {
        TimeshiftBehavior(sessionManager, userInfoProvider, pollingBehavior)
      }
    }
  }
}
