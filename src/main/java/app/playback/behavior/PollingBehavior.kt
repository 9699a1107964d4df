/*
 * Sends periodic POLLING hits through the session manager while playback is playing. notifyEvent2
 * records the latest state, starts a set of timers on PLAY and cancels them on STOP. Each timer
 * fire calls sendPollingHit, which stamps the hit with the last recorded state. The timers run
 * tasks on their own background threads, so eventState is read on a thread other than the one that
 * called notifyEvent2.
 */
package app.playback.behavior

import android.util.Log
import streaming.EventState
import streaming.EventType
import streaming.ReplayMode
import app.session.SessionManager
import app.userinfo.UserInfoProvider
import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class PollingBehavior(
  private val sessionManager: SessionManager,
  private val userInfoProvider: UserInfoProvider
) : EventBehavior {

  /**
   * Latest state passed to notifyEvent2. It starts as STOP and is copied into every polling hit.
   */
  private var eventState = EventState.STOP

  private val timers: ArrayList<Timer> = arrayListOf()

  private fun startTimer(
    delay: Long,
    repeat: Boolean = false
  ): Timer {
    val t = object : TimerTask() {
      override fun run() {
        sendPollingHit()
      }
    }
    val timer = Timer()
    if (repeat)
      timer.scheduleAtFixedRate(t, delay, delay)
    else
      timer.schedule(t, delay)

    return timer
  }

  private fun startPolling() {
    Log.d("POLLING_BEHAV", "Start polling")
    // Three one-shot hits fire at 10, 20 and 40 seconds after PLAY, then one hit every 60 seconds
    // from the 60-second mark, each on its own Timer.
    timers.add(startTimer(10_000))
    timers.add(startTimer(20_000))
    timers.add(startTimer(40_000))
    timers.add(startTimer(60_000, true))
  }

  private fun stopPolling() {
    Log.d("POLLING_BEHAV", "Stop polling")
    for (timer in timers) {
      // cancel ends each Timer's thread and drops pending tasks. Clearing the list afterwards lets
      // the next PLAY start polling again.
      timer.cancel()
      timer.purge()
    }
    timers.clear()
  }

  override fun notifyEvent2(event: EventState) {
    eventState = event
    // The isEmpty check stops a repeated PLAY from stacking a second set of timers. PAUSE and
    // other states neither start nor stop polling, but they still change the state sent in hits.
    if (event == EventState.PLAY && timers.isEmpty()) {
      // Run polling
      Log.i("POLLING_BEHAV", "POLLING notifyEvent case 1")
      startPolling()
    }
    if (event == EventState.STOP && timers.isNotEmpty()) {
      // Stop polling
      Log.i("POLLING_BEHAV", "POLLING notifyEvent case 2")
      stopPolling()
    }
  }

  fun sendPollingHit() {
    Log.d("POLLING_BEHAV", "SEND POLLING HIT")
    // While the environment reports no reachability, the tick is skipped and nothing is queued for
    // later.
    if (!sessionManager.environmentDataProvider.isReachable)
      return

    // Replay modes take position from userInfoProvider.sampleRate, or 0 when it is null. Live and
    // timeshifting always report position 0.
    if (ReplayMode.LIVE != userInfoProvider.streamingType
      && ReplayMode.LIVE_TIMESHIFTING != userInfoProvider.streamingType
    ) {
      sessionManager.send(
        StreamingEvent(
          position = userInfoProvider.sampleRate?.invoke() ?: 0,
          offset = userInfoProvider.bitrate?.invoke(),
          eventState = eventState,
          eventType = EventType.POLLING
        ))
    } else {
      sessionManager.send(
        StreamingEvent(
          position = 0,
          offset = userInfoProvider.bitrate?.invoke(),
          eventState = eventState,
          eventType = EventType.POLLING))
    }
  }
}
