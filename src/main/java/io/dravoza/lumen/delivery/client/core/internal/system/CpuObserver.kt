/*
 * Common contract for CPU usage sources, defaulting processor count to the runtime's.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

internal interface CpuObserver {
    val usage : Double
    val availableProcessors: Int get() = Runtime.getRuntime().availableProcessors()
    fun isDeviceCompatible() : Boolean
}
