/*
 * Measures this process's CPU usage by running top for two samples one second apart, handing its
 * output lines to parseTopOutput, and dividing the %CPU of the row whose PID equals this process
 * by availableProcessors. Each read of usage runs a fresh measurement; failures are logged as a
 * warning and reported as 0.0.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.os.Process
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import io.dravoza.lumen.delivery.client.core.internal.utils.execute

internal class CpuTopObserver : CpuObserver {
    private val processLinePrefix = Process.myPid().toString()
    private val splitRegex = Regex(" +")

    override val usage: Double
        get() = getCpuUsage()

    /**
     * Passes whenever the command runs without throwing, even when no row matches and the result
     * is NaN.
     */
    override fun isDeviceCompatible(): Boolean = try {
        measureCpuUsage()
        true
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
        val command = arrayOf("sh", "-c", "top -m 1000 -d 1 -n 2 -o PID,%CPU")
        val result = command.execute(processLines = ::parseTopOutput)
        return if (result.isNaN()) {
            Double.NaN
        } else {
            result.div(availableProcessors)
        }
    }

    private fun parseProcessLine(line: String): Double? {
        // Rows are trimmed first, so a matching row starts with the PID, e.g. 123 in "123 4.5".
        if (!line.startsWith(processLinePrefix)) return null
        val columns = line.split(splitRegex)
        // The prefix alone also matches longer PIDs, so the whole PID column must match
        if (columns.firstOrNull() != processLinePrefix) return null
        // Column 1 is %CPU because of the -o column order; a non-numeric value gives null.
        return columns.getOrNull(1)?.toDoubleOrNull()
    }

    private fun parseTopOutput(lines: Sequence<String>): Double {
        return lines
            .map(String::trim)
            .mapNotNull { parseProcessLine(it) }
            .firstOrNull() ?: Double.NaN
    }
}
