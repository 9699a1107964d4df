/*
 * Estimates CPU usage from the per-core tick counters in /proc/stat. The first read stores a
 * baseline per core in coreMetrics. Each later read parses the file again, diffs every core
 * against its stored counters, replaces them, and averages the per-core percentages. Any failure
 * is logged and reported as 0.0.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import io.dravoza.lumen.delivery.client.core.internal.utils.lineSequence
import io.dravoza.lumen.delivery.client.core.internal.utils.percentageOf
import java.io.RandomAccessFile

internal class CpuProcStatObserver : CpuObserver {

    /**
     * Columns in /proc/stat can be separated by several spaces, so a single-space split would
     * produce empty fields.
     */
    private val splitRegex = " +".toRegex()

    private val procStatFile by lazy {
        RandomAccessFile("/proc/stat", "r")
    }

    /**
     * Holds one entry per core index and is updated in place by measureCpu, so each reading is a
     * delta from the previous one.
     */
    private val coreMetrics by lazy {
        parseProcStatContent(procStatFile.lineSequence()).toMutableList()
    }

    override val usage: Double
        get() = getCpuUsage()

    /**
     * Skips the aggregate first row, then matches each core index to its own row; a core with no
     * row reuses its stored counters, which gives it a zero delta.
     */
    private fun measureCpu(lines: Sequence<String>, previousCoreMetrics: MutableList<CoreMetrics>): Double =
        lines.drop(1)
            .take(availableProcessors)
            .filter {
                it.startsWith("cpu")
            }
            .let { coreLines ->
                (0 until availableProcessors)
                    .asSequence()
                    .map { columnNumber ->
                        coreLines
                            .mapNotNull { parseCoreLine(columnNumber, it) }
                            .firstOrNull() ?: previousCoreMetrics[columnNumber]
                    }
                    .mapIndexed { columnNumber, latestCoreMetrics ->
                        val coreMetric = latestCoreMetrics.minus(previousCoreMetrics.set(columnNumber, latestCoreMetrics))
                        // The set call above stores the new counters and returns the old ones, so
                        // the diff and the baseline update happen in one step; for example,
                        // previous used 100 of total 400 and latest used 150 of total 600 give
                        // used 50 of total 200.
                        coreMetric.used.percentageOf(coreMetric.total)
                    }
                    .filterNot {
                        // If every core is dropped, the average of an empty sequence is NaN, which
                        // is then replaced by 0.0.
                        it.isNaN()
                    }
                    .average().let { if (it.isNaN()) 0.0 else it }
            }

    private fun getCpuUsage(): Double = try {
        measureCpu(procStatFile.lineSequence(), coreMetrics)
    } catch (e: Exception) {
        val level = LumenLogLevel.WARNING
        if (SRLogger.shouldLog(level)) {
            val log = SRLogger.logBuilder.makeFullLog(level, "Couldn't fetch cpu usage", e, emptyArray<LogScope>())
            SRLogger.sink.write(level, "[SR-KT]", log)
        }
        0.0
    }

    private fun parseCoreLine(coreIndex: Int, line: String): CoreMetrics? {
        // A row for a different core returns null, so callers can scan all rows for each index.
        if (!line.startsWith("cpu$coreIndex")) {
            return null
        }
        // Missing columns are padded with zeros so that all ten fields are present
        val metrics = line.split(splitRegex)
            .drop(1)
            .map { it.toLongOrNull() ?: 0L }
            .toMutableList()
            .apply {
                while (size < 10) add(0)
            }
        return CoreMetrics(
            metrics[0], metrics[1], metrics[2], metrics[3], metrics[4],
            metrics[5], metrics[6], metrics[7], metrics[8], metrics[9]
        )
    }

    /**
     * Cores with no row get the value from block, which by default is an empty CoreMetrics.
     */
    private fun parseProcStatContent(
        lines: Sequence<String>,
        block: (Int) -> CoreMetrics = { CoreMetrics() }
    ) = lines.drop(1)
        .take(availableProcessors)
        .filter {
            it.startsWith("cpu")
        }
        .let { coreLines ->
            (0 until availableProcessors).asSequence()
                .map { columnNumber ->
                    coreLines.mapNotNull { parseCoreLine(columnNumber, it) }.firstOrNull() ?: block(columnNumber)
                }
        }

    override fun isDeviceCompatible(): Boolean = try {
        // Opens its own handle, separate from procStatFile, and closes it again.
        RandomAccessFile("/proc/stat", "r").use { it.readLine() != null }
    } catch (e: Exception) {
        false
    }
}
