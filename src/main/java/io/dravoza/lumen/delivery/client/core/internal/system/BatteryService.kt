/*
 * Answers battery questions from the sticky battery-changed broadcast: level, whether a charger is
 * plugged in, and whether a battery is present. It also owns a BatteryObserver that is seeded with
 * the current plug state and registered when the service is built. stop unregisters that observer.
 * The context and power manager are held only weakly, so once either is collected the matching
 * queries return 0 or false.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import java.lang.ref.WeakReference

internal class BatteryService(
    context: Context,
    powerManager: PowerManager
) {
    private val weakContext = WeakReference(context)
    private val weakPowerManager = WeakReference(powerManager)
    /**
     * Property initializers run in declaration order, so weakContext must be declared above this
     * line for isPlugged to see the context.
     */
    private val batteryObserver : BatteryObserver = BatteryObserver(
        initPowerStatus = if(isPlugged()) PowerStatus.PLUGGED else PowerStatus.UNPLUGGED
    )
    /**
     * Registration happens as soon as the service is constructed, using the strong constructor
     * context.
     */
    init { batteryObserver.listen(context) }

    fun getBatteryLevel(): Int {
        var batteryLevel: Int
        weakContext.get()?.apply {
            val batteryIntent =
                registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (batteryIntent != null) {
                val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Scales the level to a percentage: level 45 of scale 100 gives 45, and level 3 of
                // scale 4 gives 75. A missing extra gives 0.
                batteryLevel = if (level == -1 || scale == -1) 0 else (level / scale.toFloat() * 100.0f).toInt()
                return batteryLevel
            }
        }
        batteryLevel = 0

        return batteryLevel
    }

    fun isPowerSaveModeOn() : Boolean = weakPowerManager.get()?.isPowerSaveMode ?: false

    /**
     * Computed once on first access from the constructor's context rather than from the weak
     * reference.
     */
    val hasBattery : Boolean by lazy { hasBattery(context) }

    fun isPlugged(): Boolean = weakContext.get()?.let { ctx ->
        val status = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Only AC, USB and wireless count as plugged; any other value, a missing extra or a null
        // intent yields false.
        status?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            ?.let { it == BatteryManager.BATTERY_PLUGGED_AC || it == BatteryManager.BATTERY_PLUGGED_USB || it == BatteryManager.BATTERY_PLUGGED_WIRELESS }
    } ?: false

    fun isLowBattery() : Boolean = batteryObserver.isLowBattery()

    fun stop() {
        weakContext.get()?.let { ctx ->
            batteryObserver.stopListening(ctx)
        }

    }

    companion object {
        /**
         * When no battery intent is available, a battery is assumed to be present; a missing
         * EXTRA_PRESENT extra counts as no battery.
         */
        fun hasBattery(ctx: Context): Boolean {
            return ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.let {
                    it.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
                } ?: true
        }
    }
}
