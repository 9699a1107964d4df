/*
 * Gives delivery clients shared lifecycle plumbing: a default stats-listener registration and two
 * helpers that move work between threads. runOnLifecycleThread posts a block to a private
 * one-thread daemon dispatcher and returns at once. handleLifecycleCompletionBlock instead
 * suspends its caller while a completion runs on Dispatchers.Main. Around each block, both helpers
 * write a CALLED, then an EXECUTING, then a closing DEBUG log, and build each message only when
 * DEBUG logging is on.
 */
package io.dravoza.lumen.delivery.client.core

import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import io.dravoza.lumen.delivery.client.core.internal.utils.toFixSequence
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class LumenDeliveryClientCommonBase<T, V> : LumenDeliveryClientPublicInterfaceCommon {

    /**
     * One daemon thread per instance, so it does not keep the process alive; every block passed to
     * runOnLifecycleThread executes on this same thread.
     */
    private val sdkLifecycleThread = Executors.newSingleThreadExecutor { r -> Thread(r).apply { isDaemon = true } }.asCoroutineDispatcher()

    /**
     * Registers [listener] with a fixed period of 1000 ms.
     */
    fun addStateStatsListener(listener: LumenStreamStatsStateListener<T, V>) {
        // Same as calling the two-argument overload with the sequence built from 1000L.
        addStateStatsListener(listener, 1000L.toFixSequence())
    }

    /**
     * Registers [stateStatsListener], notified according to [repeatFrequency].
     */
    abstract fun addStateStatsListener(stateStatsListener: LumenStreamStatsStateListener<T, V>, repeatFrequency: Sequence<Long>)

    /**
     * Current stats of the SDK.
     */
    abstract val stats: T

    /**
     * Launches [block] on the single-threaded SDK lifecycle dispatcher and returns immediately.
     */
    internal fun runOnLifecycleThread(name: String, block: suspend () -> Unit) {
        if (SRLogger.shouldLog(LumenLogLevel.DEBUG)) {
            val log = SRLogger.logBuilder.makeFullLog(LumenLogLevel.DEBUG, "sdk_thread::run::$name CALLED", null, emptyArray<LogScope>())
            SRLogger.sink.write(LumenLogLevel.DEBUG, "[SR-KT]", log)
        }
        // GlobalScope ties the job to no caller, so it is not cancelled with any caller's scope;
        // if block throws, the RELEASED log below is not written.
        GlobalScope.launch(sdkLifecycleThread) {
            if (SRLogger.shouldLog(LumenLogLevel.DEBUG)) {
                val log = SRLogger.logBuilder.makeFullLog(LumenLogLevel.DEBUG, "sdk_thread::run::$name EXECUTING", null, emptyArray<LogScope>())
                SRLogger.sink.write(LumenLogLevel.DEBUG, "[SR-KT]", log)
            }
            block()
            if (SRLogger.shouldLog(LumenLogLevel.DEBUG)) {
                val log = SRLogger.logBuilder.makeFullLog(LumenLogLevel.DEBUG, "sdk_thread::run::$name - SDK THREAD RELEASED", null, emptyArray<LogScope>())
                SRLogger.sink.write(LumenLogLevel.DEBUG, "[SR-KT]", log)
            }
        }
    }

    /**
     * Runs [block] on the main dispatcher and suspends until it has completed.
     */
    internal suspend fun handleLifecycleCompletionBlock(name: String, block: () -> Unit) {
        if (SRLogger.shouldLog(LumenLogLevel.DEBUG)) {
            val log = SRLogger.logBuilder.makeFullLog(LumenLogLevel.DEBUG, "sdk_thread::completion::$name CALLED", null, emptyArray<LogScope>())
            SRLogger.sink.write(LumenLogLevel.DEBUG, "[SR-KT]", log)
        }
        // withContext suspends until block returns, so the caller resumes only after the
        // completion has run; an exception from block reaches the caller and skips the EXECUTED
        // log.
        withContext(Dispatchers.Main) {
            if (SRLogger.shouldLog(LumenLogLevel.DEBUG)) {
                val log = SRLogger.logBuilder.makeFullLog(LumenLogLevel.DEBUG, "sdk_thread::completion::$name EXECUTING", null, emptyArray<LogScope>())
                SRLogger.sink.write(LumenLogLevel.DEBUG, "[SR-KT]", log)
            }
            block()
            if (SRLogger.shouldLog(LumenLogLevel.DEBUG)) {
                val log = SRLogger.logBuilder.makeFullLog(LumenLogLevel.DEBUG, "sdk_thread::completion::$name EXECUTED", null, emptyArray<LogScope>())
                SRLogger.sink.write(LumenLogLevel.DEBUG, "[SR-KT]", log)
            }
        }
    }

}
