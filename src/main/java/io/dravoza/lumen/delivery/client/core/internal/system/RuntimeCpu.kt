/*
 * Reports the core count and primary ABI, both read once at construction.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.os.Build

class RuntimeCpu : Cpu {
    override val coreCount: Int = Runtime.getRuntime().availableProcessors()

    @Suppress("DEPRECATION")
    override val architectureType: String = Build.CPU_ABI
}
