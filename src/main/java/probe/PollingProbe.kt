package probe

import android.util.Log
import app.playback.behavior.EventBehavior
import java.util.Timer
import java.util.TimerTask

abstract class PollingProbe : EventBehavior {

        private var mTimer: Timer? = null

    /**
     * Start polling: after one second, runs the probe once every second.
     * A polling already in progress is stopped first.
     */
    fun start() {
        if(mTimer != null)
            stop()
        // A cancelled Timer takes no new tasks, so each start builds a fresh one; runProbe runs on
        // that timer's own thread.
        mTimer = Timer()
        mTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("GENERIC_PROBE_BEHAV", "Exec probe function")
                runProbe()
            }
        }, 1000, 1000)
    }

    fun stop() {
        if(mTimer == null)
            return
        mTimer?.cancel()
        mTimer?.purge()
        // Cleared so stop is a no-op until the next start.
        mTimer = null
    }

    protected abstract fun runProbe()

    companion object {}

}
