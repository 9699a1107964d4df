/*
 * Tracks power state from system broadcasts: once listen registers it, it keeps a low-battery flag
 * from the battery low/okay actions and adds up time spent plugged and unplugged from the power
 * connected/disconnected actions. Each status change adds the timer's elapsedMillis reading to the
 * bucket of the status being left. getPowerMetrics flushes the current status the same way,
 * returns both buckets in seconds and resets them to zero. Status changes and metric reads share
 * the object's monitor.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_BATTERY_LOW
import android.content.Intent.ACTION_BATTERY_OKAY
import android.content.Intent.ACTION_POWER_CONNECTED
import android.content.Intent.ACTION_POWER_DISCONNECTED
import android.content.IntentFilter
import io.dravoza.lumen.delivery.client.core.internal.TimerClock
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class BatteryObserver(
    initPowerStatus: PowerStatus,
    private val timer: TimerClock = TimerClock()
) : BroadcastReceiver() {

    /**
     * Milliseconds gathered since the last getPowerMetrics call; written only under the object's
     * monitor, and volatile so other threads see the latest value.
     */
    @Volatile
    private var timeSpentPluggedInMs: Long = 0L
    @Volatile
    private var timeSpentUnpluggedInMs: Long = 0L

    private val lowBattery = AtomicBoolean()

    /**
     * Starts from the caller's status, because only later connect/disconnect broadcasts move it.
     */
    @Volatile
    private var currentPowerStatus = initPowerStatus

    // Adds the time elapsed since the last change to the previous status, then switches to the new one
    @Synchronized
    private fun powerStatusChange(currentPowerStatus: PowerStatus) {
        // Any status other than PLUGGED, not just UNPLUGGED, is counted as unplugged time.
        when(this.currentPowerStatus) {
            PowerStatus.PLUGGED -> timeSpentPluggedInMs +=timer.elapsedMillis()
            else -> timeSpentUnpluggedInMs += timer.elapsedMillis()
        }
        this.currentPowerStatus = currentPowerStatus
    }

    val powerStatus get() = currentPowerStatus

    private val listening = AtomicBoolean(false)
    /**
     * getAndSet makes every call after the first return null without registering again. The first
     * call returns whatever registerReceiver returns.
     */
    fun listen(ctx: Context) =
        if (listening.getAndSet(true)) {
            null
        } else {
            ctx.registerReceiver(this, intentFilter())
        }

    fun stopListening(ctx: Context): Unit? {
        // Unregisters only if a listen was active, so a second stop, or a stop with no listen,
        // returns null instead of unregistering an unknown receiver.
        val wasNotListening = !listening.getAndSet(false)
        return if(!wasNotListening)
            ctx.unregisterReceiver(this)
        else
            null
    }

    private fun intentFilter(): IntentFilter = IntentFilter().apply {
        addAction(ACTION_BATTERY_LOW)
        addAction(ACTION_BATTERY_OKAY)
        addAction(ACTION_POWER_CONNECTED)
        addAction(ACTION_POWER_DISCONNECTED)
    }

    /**
     * Any other action is ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            ACTION_BATTERY_LOW -> lowBattery.set(true)
            ACTION_BATTERY_OKAY -> lowBattery.set(false)
            ACTION_POWER_CONNECTED -> powerStatusChange(PowerStatus.PLUGGED)
            ACTION_POWER_DISCONNECTED -> powerStatusChange(PowerStatus.UNPLUGGED)
        }
    }

    /**
     * Holding the same monitor as powerStatusChange keeps a broadcast from landing between the
     * flush and the resets.
     */
    @Synchronized
    fun getPowerMetrics(): PowerMetrics {
        // Passing the current status keeps the status as it is and only adds the elapsed time to
        // its bucket.
        powerStatusChange(currentPowerStatus)
        // toSeconds truncates: 90500 ms reports 90, and the leftover 500 ms is discarded when the
        // field is reset to zero.
        return PowerMetrics(
            timeSpentPluggedInSec = TimeUnit.MILLISECONDS.toSeconds(timeSpentPluggedInMs)
                .also { timeSpentPluggedInMs = 0L },
            timeSpentUnpluggedInSec = TimeUnit.MILLISECONDS.toSeconds(timeSpentUnpluggedInMs)
                .also { timeSpentUnpluggedInMs = 0L }
        )
    }

    fun isLowBattery(): Boolean = lowBattery.get()
}
