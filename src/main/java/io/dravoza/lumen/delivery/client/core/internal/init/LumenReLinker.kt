/*
 * Wraps ReLinker to load a native library by name, in a callback form and a blocking form. Each
 * attempt first logs the app's native library directory, then logs the outcome. Neither form
 * throws on a failed load: the callback form passes the Throwable to result (null on success), and
 * the blocking form returns false. Log entries are built and written only when SRLogger reports
 * the level as enabled.
 */
package io.dravoza.lumen.delivery.client.core.internal.init

import android.content.Context
import android.content.pm.PackageManager

import com.getkeepsafe.relinker.ReLinker

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

internal object LumenReLinker {
    private const val TAG = "DNADLLBinder"

    /**
     * Looks up ApplicationInfo for the app's own package to log nativeLibraryDir;
     * getApplicationInfo can throw NameNotFoundException, so both callers wrap this in
     * runCatching.
     */
    private fun logLibDir(context: Context) {
        val appContext = context.applicationContext
        val current = appContext.packageManager.getApplicationInfo(
            appContext.packageName,
            PackageManager.GET_SHARED_LIBRARY_FILES
        )
        val level = LumenLogLevel.INFO
        if (SRLogger.shouldLog(level)) {
            val log = SRLogger.logBuilder.makeFullLog(
                level, "[$TAG] native library dir ${current.nativeLibraryDir}", null, arrayOf<LogScope>()
            )
            SRLogger.sink.write(level, "[SR-KT]", log)
        }
    }

    /**
     * result is called with null if success
     */
    fun linkTo(context: Context, libName: String, result: (Throwable?) -> Unit) {
        // A logging failure is discarded so the load is still attempted.
        runCatching { logLibDir(context) }
        // The outcome arrives through the listener rather than a return value, so callers must
        // wait for result before using the library.
        ReLinker.loadLibrary(context.applicationContext, libName, object : ReLinker.LoadListener {
            override fun failure(t: Throwable) {
                val level = LumenLogLevel.ERROR
                if (SRLogger.shouldLog(level)) {
                    val log = SRLogger.logBuilder.makeFullLog(
                        level, "[$TAG] Load shared lib $libName FAILED -> ${t.message}", null, arrayOf<LogScope>()
                    )
                    SRLogger.sink.write(level, "[SR-KT]", log)
                }
                // The stack trace is printed whether or not ERROR logging is enabled, while the
                // SRLogger entry is written only when it is.
                t.printStackTrace()
                result(t)
            }

            override fun success() {
                val level = LumenLogLevel.INFO
                if (SRLogger.shouldLog(level)) {
                    val log = SRLogger.logBuilder.makeFullLog(
                        level, "[$TAG] Load shared lib $libName SUCCESS", null, arrayOf<LogScope>()
                    )
                    SRLogger.sink.write(level, "[SR-KT]", log)
                }
                result(null)
            }

        })
    }

    /**
     * Returns true if success
     */
    fun linkTo(context: Context, libName: String): Boolean {
        // As in the callback form, a failure while logging the directory does not stop the load.
        runCatching { logLibDir(context) }
        // runCatching catches any Throwable, UnsatisfiedLinkError included, so a failed link
        // returns false instead of throwing. The value ReLinker.loadLibrary returns is discarded by map.
        return runCatching { ReLinker.loadLibrary(context, libName) }
            .onSuccess {
                val level = LumenLogLevel.INFO
                if (SRLogger.shouldLog(level)) {
                    val log = SRLogger.logBuilder.makeFullLog(
                        level, "[$TAG] Load shared lib $libName SUCCESS", null, arrayOf<LogScope>()
                    )
                    SRLogger.sink.write(level, "[SR-KT]", log)
                }
            }.onFailure {
                // Only the throwable's message is logged; a throwable without a message shows as
                // "null".
                val level = LumenLogLevel.ERROR
                if (SRLogger.shouldLog(level)) {
                    val log = SRLogger.logBuilder.makeFullLog(
                        level, "[$TAG] Load shared lib $libName FAILED -> ${it.message}", null, arrayOf<LogScope>()
                    )
                    SRLogger.sink.write(level, "[SR-KT]", log)
                }
                it.printStackTrace()
            }
            .map { true }.getOrDefault(false)
    }
}
