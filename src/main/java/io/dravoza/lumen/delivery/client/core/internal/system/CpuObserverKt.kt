/*
 * Chooses a CPU usage source by API level, keeping the first candidate whose compatibility check
 * passes.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.os.Build

/**
 * The elvis chain builds a later candidate only when the earlier one fails its check.
 * CpuObserverFallback always passes, so a source is always returned.
 */
internal fun resolveCpuObserver(): CpuObserver = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
    CpuProcStatObserver().takeIf { cpuObserver -> cpuObserver.isDeviceCompatible() }
        ?: CpuUpTimeObserver().takeIf { cpuObserver -> cpuObserver.isDeviceCompatible() }
        ?: CpuObserverFallback()

}  else {
    CpuTopObserver().takeIf { cpuObserver -> cpuObserver.isDeviceCompatible() }
        ?: CpuUpTimeObserver().takeIf { cpuObserver -> cpuObserver.isDeviceCompatible() }
        ?: CpuObserverFallback()
}
