/*
 * Contract for reading runtime heap, native heap and garbage collection counts.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

interface Memory {
    // Dalvik
    fun freeMemory(): Long
    fun maxMemory(): Long
    fun totalMemory(): Long

    fun gcCount(): Long

    fun nativeHeap(): Long
    fun nativeAllocatedHeap(): Long
}
