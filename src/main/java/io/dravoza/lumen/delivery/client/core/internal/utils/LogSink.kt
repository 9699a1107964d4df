package io.dravoza.lumen.delivery.client.core.internal.utils

import io.dravoza.lumen.delivery.client.core.LumenLogLevel

/**
 * Where SRLogger writes its finished lines.
 */
interface LogSink {
    fun write(level: LumenLogLevel, tag: String, log: String)
}
