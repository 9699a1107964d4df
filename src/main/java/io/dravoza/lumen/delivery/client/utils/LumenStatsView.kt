/*
 * Shows the SDK state as text, a running duration and a scrollable stats text, applying every
 * change through coroutines on a main-looper dispatcher. State and stats callbacks may arrive on
 * any thread. Each update is launched under one supervisor job, which is cancelled when the view
 * leaves the window, so no update runs after detach. The stats panel becomes visible through a
 * hidden touch trigger, and the close button hides it again.
 */
package io.dravoza.lumen.delivery.client.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import io.dravoza.jericho.bridge.utils.internal.utils.ActionCounter
import io.dravoza.lumen.delivery.client.core.LumenMeshStats
import io.dravoza.lumen.delivery.client.core.LumenSdkState
import io.dravoza.lumen.delivery.client.core.LumenSdkStateMain
import io.dravoza.lumen.delivery.client.utils.databinding.StatsViewElementBinding
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class LumenStatsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    LumenStatsViewInterface<LumenMeshStats?, LumenSdkState> {

    private val bindings: StatsViewElementBinding
    /**
     * Parent of every UI-update coroutine; once cancelled, coroutines launched under it are
     * cancelled immediately and do not run.
     */
    private val supervisor: CompletableJob = SupervisorJob()
    private val dispatcher: HandlerDispatcher = Handler(Looper.getMainLooper()).asCoroutineDispatcher()

    /**
     * Holds the last state actually applied; it is written inside the coroutine, not when the
     * update is scheduled.
     */
    private var lastState: LumenSdkState? = null

    init {
        bindings = StatsViewElementBinding.inflate(LayoutInflater.from(context), this, true)
        val am = ActionCounter(5, 2000L)
        // Only ACTION_DOWN feeds the counter; when action() returns true, the panel is shown and
        // the touch consumed, otherwise the touch is passed on.
        bindings.vvVisibilityTrigger.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    am.action().let {
                        if (it) showStats()
                        return@setOnTouchListener it
                    }
                }
            }
            false
        }
        bindings.vvCloseStatsview.setOnClickListener {
            bindings.vvStatsLayout.visibility = View.GONE
        }
        bindings.vvStatsTv.movementMethod = ScrollingMovementMethod()
        bindings.vvActivationChrono.apply {
            format = "Duration: %s"
            start()
        }
        // Forced because lastState is still null: this clears the status text and restarts the
        // chronometer from now, then onNewStats(null) shows "Stats unavailable".
        updateState(lastState, true)
        onNewStats(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        supervisor.cancel()
    }

    private fun updateState(newState: LumenSdkState?, force: Boolean = false) {
        synchronized(this) {
            // Skips a state equal to the last applied one unless forced.
            if (force || lastState != newState) {
                GlobalScope.launch(supervisor + dispatcher) {
                    with(bindings.vvActivationChrono) {
                        // Stops the chronometer only on a move into STOPPED; otherwise it resets
                        // the base to now and restarts, so the duration counts from the latest
                        // state change.
                        if (newState.isStopped() && !lastState.isStopped()) {
                            stop()
                        } else {
                            base = SystemClock.elapsedRealtime()
                            start()
                        }
                    }
                    lastState = newState
                    bindings.vvSdkStatus.text =
                        newState?.toLnString() ?: ""
                }
            }
        }
    }

    override fun onNewState(newState: LumenSdkState) =
        updateState(newState)

    override fun onNewStats(newStats: LumenMeshStats?) {
        GlobalScope.launch(supervisor + dispatcher) {
            bindings.vvStatsTv.text = newStats?.toHtmlString() ?: "Stats unavailable"
        }
    }

    override fun showStats() {
        bindings.vvStatsLayout.visibility = View.VISIBLE
    }

    /**
     * A null state counts as not stopped.
     */
    private fun LumenSdkState?.isStopped(): Boolean =
        this?.internalMain == LumenSdkStateMain.STOPPED
}
