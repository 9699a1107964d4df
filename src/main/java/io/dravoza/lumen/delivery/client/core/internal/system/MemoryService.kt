/*
 * Reads system-wide RAM figures through one shared ActivityManager.MemoryInfo, which is refreshed
 * before each read. The manager is held weakly; once it is collected, refreshes stop and the last
 * filled values are returned.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.app.ActivityManager
import android.content.Context
import io.dravoza.lumen.delivery.client.core.internal.utils.getAndroidService
import java.lang.ref.WeakReference
import kotlin.math.min

internal class MemoryService(activityManager: ActivityManager) {
    private val weakActivityManager = WeakReference(activityManager)
    private val memoryInfo = ActivityManager.MemoryInfo()
    private val isLowRamDevice = isLowRamDevice(activityManager)

    fun getMaxMemory(): Long {
        updateMemoryInfo()
        return memoryInfo.totalMem
    }

    private fun updateMemoryInfo() {
        weakActivityManager.get()?.getMemoryInfo(memoryInfo)
    }

    fun getAvailableMemory(): Long {
        updateMemoryInfo()
        return memoryInfo.availMem
    }

    fun getUsedMemory(): Long {
        // getMaxMemory refreshes the info first; min keeps the result non-negative, e.g. total
        // 4000 with avail 4500 gives 0.
        return getMaxMemory().let { it - min(it, memoryInfo.availMem) }
    }

    companion object {
        fun isLowRamDevice(ctx: Context): Boolean {
            return isLowRamDevice(
                ctx.getAndroidService<ActivityManager>(Context.ACTIVITY_SERVICE))
        }
        fun isLowRamDevice(am: ActivityManager): Boolean {
            return am.isLowRamDevice
        }
    }
}
