package io.dravoza.lumen.delivery.client.core.internal.system

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import io.dravoza.lumen.delivery.client.core.internal.utils.execute

internal class CpuUpTimeObserver : CpuObserver {

    override val usage: Double
        get() = getCpuUsage()

    /**
     * Unlike the top observer, a NaN result here also means incompatible.
     */
    override fun isDeviceCompatible(): Boolean = try {
        !measureCpuUsage().isNaN()
    } catch (e: Exception) {
        false
    }

    private fun getCpuUsage(): Double = try {
        measureCpuUsage()
    } catch (e: Exception) {
        val level = LumenLogLevel.WARNING
        if (SRLogger.shouldLog(level)) {
            val log = SRLogger.logBuilder.makeFullLog(level, "Couldn't fetch cpu usage", e, emptyArray<LogScope>())
            SRLogger.sink.write(level, "[SR-KT]", log)
        }
        0.0
    }

    private fun measureCpuUsage(): Double {
        val command = arrayOf("uptime")
        val result = command.execute(processLines = ::parseUpTimeOutput)
        // uptime provides averaged cpu usage on a 1 minute basis, can be above 1, so we update result to a percentage
        return if (result.isNaN()) {
            Double.NaN
        } else {
            // Load average times 100, divided by core count: a load of 0.36 on 4 cores gives 9.0.
            result.times(100) // uptime is the average across all cores, so result needs to be divided by the number of cores.
                .div(availableProcessors)
        }
    }

    /**
     * We need to get the 3rd word from the end of the string after split at each ':' or ','.
     * one example line would be:
     * 09:37  up  2:52,  2 users,  load average: 0.36, 1.16, 1.24
     *                                ↑^^^^
     */
    private fun parseUpTimeLine(line: String): Double? {
        // Split at ':' and ',' and reversed, the example line gives 1.24, 1.16, 0.36 first, so
        // index 2 is the 1-minute value.
        return line.split(':', ',').reversed().getOrNull(2)?.toDoubleOrNull()
    }

    private fun parseUpTimeOutput(lines: Sequence<String>): Double {
        return lines.firstOrNull()
            ?.let { parseUpTimeLine(it) } ?: Double.NaN
    }
}
