/*
 * Last-resort source that always reports zero usage and accepts every device.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

internal class CpuObserverFallback : CpuObserver {
    override val usage: Double
        get() = .0
    override fun isDeviceCompatible(): Boolean = true
}
