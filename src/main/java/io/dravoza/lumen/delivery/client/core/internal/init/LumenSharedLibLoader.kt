/*
 * Defines the loader contract, a process-wide libLoaded flag and two inline guards that run a
 * block only when the flag is set. When the library is not loaded, ifSharedLibReadyElseThrow logs
 * a warning and throws UnsatisfiedLinkError. ifSharedLibReadyWithPartialCatch logs the same
 * warning but returns null. It also turns an UnsatisfiedLinkError thrown by the block itself into
 * null.
 */
package io.dravoza.lumen.delivery.client.core.internal.init

import android.content.Context

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

import java.util.concurrent.atomic.AtomicBoolean

interface LumenSharedLibLoader {
    /**
     * @param result will call with true if loaded
     */
    fun loadNativeIfNeeded(context: Context, result: (Boolean) -> Unit)
    fun loadNativeIfNeeded(context: Context): Boolean

    /**
     * In LumenDCSharedLibLoader the status moves once, from LOAD_NEEDED to either LOADED or
     * LOAD_FAILED.
     */
    enum class Status { LOAD_NEEDED, LOADED, LOAD_FAILED }

    @Throws(InterruptedException::class)
    fun status(): Status
}

/**
 * Set to true only after a successful link and never cleared here, so the guards below rely on it
 * as a one-way switch.
 */
internal val libLoaded = AtomicBoolean(false)


internal inline fun <T> ifSharedLibReadyElseThrow(block: () -> T): T = if(libLoaded.get()) {
    block()
} else {
    val level = LumenLogLevel.WARNING
    if (SRLogger.shouldLog(level)) {
        val log = SRLogger.logBuilder.makeFullLog(
            level, "Native DC lib not loaded ${Thread.currentThread().stackTrace}", null, arrayOf<LogScope>()
        )
        SRLogger.sink.write(level, "[SR-KT]", log)
    }
    throw UnsatisfiedLinkError()
}

internal inline fun <T> ifSharedLibReadyWithPartialCatch(block: () -> T): T = if(libLoaded.get()) {
    try {
        block()
    } catch (e : UnsatisfiedLinkError) {
        // Catch the error under the condition that the lib is supposed to be loaded.
        val level = LumenLogLevel.ERROR
        if (SRLogger.shouldLog(level)) {
            val log = SRLogger.logBuilder.makeFullLog(level, "$e", null, arrayOf<LogScope>())
            SRLogger.sink.write(level, "[SR-KT]", log)
        }
        // The cast is unchecked, so null reaches the caller even when T is declared non-null;
        // callers must handle it.
        null as T
    }
} else {
    val level = LumenLogLevel.WARNING
    if (SRLogger.shouldLog(level)) {
        val log = SRLogger.logBuilder.makeFullLog(
            level, "Native DC lib not loaded ${Thread.currentThread().stackTrace}", null, arrayOf<LogScope>()
        )
        SRLogger.sink.write(level, "[SR-KT]", log)
    }
    null as T
}
