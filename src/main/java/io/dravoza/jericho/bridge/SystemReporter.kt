/*
 * Supplies battery, memory and CPU readings to the SystemResourceReporter base through three
 * platform-backed services. Each service is built lazily on its first read, and its build is
 * timed. The reading methods turn service values into BatteryLevel, MemoryUsage and CpuUsage
 * records, and stop releases the battery service only if it was built.
 */
package io.dravoza.jericho.bridge

import android.content.Context
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.system.BatteryService
import io.dravoza.lumen.delivery.client.core.internal.system.CpuService
import io.dravoza.lumen.delivery.client.core.internal.system.MemoryService
import io.dravoza.lumen.delivery.client.core.internal.system.resolveCpuObserver
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import io.dravoza.lumen.delivery.client.core.internal.utils.getAndroidService

class SystemReporter(private val ctx: Context) : SystemResourceReporter() {

    private fun <T> androidService(type: String): T =
        ctx.getAndroidService(type)

    /**
     * Runs the builder and returns the service whether or not anything is logged. The build time
     * is logged in microseconds only when DEBUG logging is enabled; e.g. 2,500,000 ns elapsed is
     * logged as 2500us.
     */
    private fun <T : Any> logServiceInit(block: () -> T): T {
        val now = System.nanoTime()
        val service = block()
        val scopes = arrayOf<LogScope>()
        val level = LumenLogLevel.DEBUG
        if (SRLogger.shouldLog(level)) {
            val log = SRLogger.logBuilder.makeFullLog(
                level,
                "SystemReporter service ${service::class.java.simpleName} was initialized in ${(System.nanoTime() - now) / 1000}us",
                null,
                scopes
            )
            SRLogger.sink.write(level, "[SR-KT]", log)
        }
        return service
    }

    /**
     * These are kept as Lazy objects rather than inline delegates so that stop can call
     * isInitialized. Kotlin's default lazy synchronizes the first build across threads.
     */
    private val memoryServiceBuilder = lazy {
        logServiceInit { MemoryService(androidService(Context.ACTIVITY_SERVICE)) }
    }

    private val batteryServiceBuilder = lazy {
        logServiceInit { BatteryService(ctx, androidService(Context.POWER_SERVICE)) }
    }

    private val cpuServiceBuilder = lazy {
        logServiceInit { CpuService(resolveCpuObserver()) }
    }

    private val memoryService by memoryServiceBuilder
    private val batteryService by batteryServiceBuilder
    private val cpuService by cpuServiceBuilder

    override fun getBatteryInfo(): BatteryLevel {
        // The battery level is scaled from a percentage to a fraction, e.g. 75 becomes 0.75.
        return BatteryLevel(
            batteryService.getBatteryLevel().toFloat() / 100f,
            batteryService.isPlugged(),
            batteryService.isLowBattery(),
            batteryService.isPowerSaveModeOn()
        )
    }

    override fun getMemoryUsage(): MemoryUsage {
        return MemoryUsage(
            memoryService.getAvailableMemory(),
            memoryService.getUsedMemory()
        )
    }

    override fun getSystemCpuUsage(): CpuUsage {
        // The same usage value fills four of the fields, and the core count is narrowed to Short.
        return CpuUsage(
            cpuService.usage,
            cpuService.usage,
            cpuService.usage,
            cpuService.coreCount.toShort(),
            cpuService.usage
        )
    }

    fun stop() {
        // Reading batteryService here would build the service just to stop it, so stop is skipped
        // when no battery reading was ever taken.
        if (batteryServiceBuilder.isInitialized()) {
            batteryService.stop()
        }
    }

}
