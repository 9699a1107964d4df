/*
 * Source of CPU facts; SystemInfoService falls back to RuntimeCpu.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

/**
 * Core count and architecture of the device CPU.
 */
interface Cpu {
    val coreCount: Int
    val architectureType: String
}
