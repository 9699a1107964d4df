package io.dravoza.lumen.delivery.client.core.internal.system

import android.os.Build
import android.os.Debug

class RuntimeMemory : Memory {

    /**
     * This is an upper bound! The JVM can never allocate more than this amount,
     * but it may allocate less.
     */
    override fun maxMemory() = runtime.maxMemory()

    /**
     * This will not return the total amount of free memory, because the memory
     * may increase if needed by the JVM.
     */
    override fun totalMemory() = runtime.totalMemory()

    /**
     * This will return a snapshot of how much free memory is currently available
     * to the JVM.
     */
    override fun freeMemory() = runtime.freeMemory()

    /**
     * Declared after the overrides, but they read it only when called, so it is set by then.
     */
    private val runtime = Runtime.getRuntime()

    override fun gcCount(): Long {
        val count = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This runtime stat is read only from API 23; a missing or non-numeric value yields 0.
            Debug.getRuntimeStat("art.gc.gc-count").toLongOrNull() ?: 0L
        } else 0L
        return count
    }

    override fun nativeHeap() = Debug.getNativeHeapSize()
    override fun nativeAllocatedHeap() = Debug.getNativeHeapAllocatedSize()
}
