/*
 * Reports core count and architecture from a Cpu source, reports usage from a CpuObserver, and
 * labels which kind of observer is in use.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

internal class CpuService(
    private val cpuObserver: CpuObserver,
    private val cpu: Cpu = RuntimeCpu()
) {

    val coreCount: Int by lazy { cpu.coreCount }

    val architectureType: String
        get() = cpu.architectureType

    val measurementType: String by lazy {
        when (cpuObserver) {
            is CpuObserverFallback -> "fallback"
            is CpuTopObserver -> "top"
            is CpuUpTimeObserver -> "upTime"
            is CpuProcStatObserver -> "procStat"
            else -> "unknown"
        }
    }

    /**
     * The observer reports a percentage; NaN becomes 0.0, and the value is scaled to a fraction,
     * so 37.5 becomes 0.375.
     */
    val usage: Double
        get() = (cpuObserver.usage.takeUnless { it.isNaN() } ?: 0.0).let {
            it / 100.0
        }
}
