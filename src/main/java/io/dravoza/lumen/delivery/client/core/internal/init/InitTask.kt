/*
 * Runs a one-shot activation of the delivery client in the background as soon as an InitTask is
 * constructed. It POSTs a JSON description of the device and app to backendUrl and reads whether
 * the backend allows activation. Unless that call failed, it then loads the native libraries. The
 * backend outcome and the library-load outcome are combined into a DCInitStatus, which is stored
 * in initResult and passed to listener on the main thread. cancel() stops the background job, and
 * the small close helpers keep cleanup errors from masking the result.
 */
package io.dravoza.lumen.delivery.client.core.internal.init

import android.content.Context
import android.content.pm.PackageManager
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.LumenLogLevel.INFO
import io.dravoza.lumen.delivery.client.core.internal.system.SystemInfoService
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import java.io.BufferedOutputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal class InitTask(
    val context: Context,
    val deliveryClientKey: String,
    val backendUrl: String,
    val jerichoLoader: LumenSharedLibLoader,
    val listener: (DCInitStatus) -> Unit
) {

    /**
     * Stays null until end() runs; it is written from the background job and can be read from any
     * thread through the atomic reference.
     */
    val initResult = AtomicReference<DCInitStatus?>(null)
    val initTimeMs: Long = System.currentTimeMillis()

    /**
     * Starts at construction on the default dispatcher. It is declared after initResult and
     * initTimeMs so both are already initialized when the coroutine uses them.
     */
    private val initJob: Job = GlobalScope.launch {

        bootLogger(INFO) { "[DC_ACTIVATION] - Starting" }
        bootLogger(INFO) { "[DC_ACTIVATION] - Contacting backend at $backendUrl" }

        // The block makes the blocking HTTP call on the current worker thread and resumes exactly
        // once, because every path, including any thrown Throwable, yields a DCInitStatusBackend.
        val dcInitStatusBackend = suspendCancellableCoroutine<DCInitStatusBackend> { continuation ->
            val result = try {
                val refMs = System.currentTimeMillis()
                (URL(backendUrl).openConnection() as HttpURLConnection).tryAutoClose { urlConnection ->
                    urlConnection.connectTimeout = 6_000
                    urlConnection.readTimeout = 6_000
                    urlConnection.instanceFollowRedirects = true
                    urlConnection.doInput = true
                    urlConnection.doOutput = true
                    urlConnection.requestMethod = "POST"
                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    urlConnection.setRequestProperty("Accept", "application/json")

                    // The request body is built here, so an exception from
                    // buildDCActivationRequest also ends as FAILED. The stream is flushed only
                    // when the write succeeds.
                    BufferedOutputStream(urlConnection.outputStream).tryAutoFlushClose { os ->
                        os.write(buildDCActivationRequest())
                    }

                    bootLogger(INFO) { "[DC_ACTIVATION] - Received response code/message => ${urlConnection.responseCode} / ${urlConnection.responseMessage}" }

                    // read the response
                    try {
                        InputStreamReader(urlConnection.inputStream).tryAutoClose { input ->
                            val payload = input.readText()
                            bootLogger(INFO) { "[DC_ACTIVATION] - Inbound payload => $payload" }
                            bootLogger(INFO) { "[DC_ACTIVATION] - Backend request done in ${System.currentTimeMillis() - refMs} ms" }

                            // For example, {"activateDeliveryClient":true} gives YES and false
                            // gives NO. A missing key throws JSONException and a string value like
                            // "true" throws ClassCastException, and both end as FAILED.
                            if (JSONObject(payload).get("activateDeliveryClient") as Boolean) DCInitStatusBackend.YES else DCInitStatusBackend.NO
                        }
                    } catch (ex: Exception) {
                        bootLogger(INFO) { "[DC_ACTIVATION] - Error interpreting inbound payload => $ex" }
                        // The error body is only logged. Rethrowing keeps the outcome FAILED
                        // rather than a YES or NO.
                        InputStreamReader(urlConnection.errorStream).tryAutoClose { input ->
                            val payload = input.readText()

                            bootLogger(INFO) { "[DC_ACTIVATION] - Inbound error payload => $payload" }
                        }

                        throw ex
                    }
                }.also {
                    bootLogger(INFO) { "[DC_ACTIVATION] - Contacting backend SUCCESS -> result = ${it.name}" }
                }
            } catch (ex: Throwable) {
                bootLogger(INFO) { "[DC_ACTIVATION] - Contacting backend FAILED -> $ex" }

                DCInitStatusBackend.FAILED
            }
            continuation.resume(result)
        }

        bootLogger(INFO) { "[DC_ACTIVATION] - Contacting backend ENDED, result = ${dcInitStatusBackend.name}" }

        // abort if backend failed
        if (dcInitStatusBackend == DCInitStatusBackend.FAILED) {
            // Native loading is skipped only on FAILED; a NO answer still goes on to load the
            // libraries.
            end(DCInitStatusLibLoad.NOT_DONE, dcInitStatusBackend)
            return@launch
        }

        val areLoadedSuccessfully = jerichoLoader.loadNativeIfNeeded(context)
        if (areLoadedSuccessfully) {
            end(DCInitStatusLibLoad.SUCCESS, dcInitStatusBackend)
        } else {
            bootLogger(INFO) { "[DC_ACTIVATION] - Loading C++ shared libs FAILED" }

            end(DCInitStatusLibLoad.FAILED, dcInitStatusBackend)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    internal fun buildDCActivationRequest(): ByteArray {
        // osName is added without runCatching, so a failure to read it aborts the request. The
        // arch and other device fields are simply left out when they cannot be read.
        val requestData = JSONObject()
            .put("dcKey", deliveryClientKey)
            .put("platform", "android")
            .put("sdkVersion", "22.03.4")

        // device informations
        runCatching {
            System.getProperty("os.arch")?.also { requestData.put("arch", it) }
        }
        SystemInfoService(context).run {
            requestData.put("osName", osCommercialName)
            runCatching { requestData.put("appHostVersion", applicationVersion) }
            runCatching { requestData.put("osVersion", osVersion) }
            runCatching { requestData.put("bundleId", applicationBundleId) }
            runCatching { requestData.put("model", deviceModel) }
        }

        val str = requestData.toString()

        bootLogger(INFO) { "[DC_ACTIVATION] - Outbound payload => $str" }

        return str.toByteArray(Charset.forName("UTF-8"))
    }

    private suspend fun end(dcInitStatusLibLoad: DCInitStatusLibLoad, dcInitStatusBackend: DCInitStatusBackend) {
        DCInitStatus(dcInitStatusBackend, dcInitStatusLibLoad).also {
            // The result is stored before the listener runs, so a listener that reads initResult
            // already sees it.
            initResult.set(it)

            bootLogger(INFO) { "[DC_ACTIVATION] - Ending with final state => ${dcInitStatusLibLoad.name} / ${dcInitStatusBackend.name}, activated ? ${it.activated}, success ? ${it.successful}; took ${System.currentTimeMillis() - initTimeMs} ms" }

            // Switching to Main is a cancellation point: if the job was cancelled, the listener is
            // not called even though initResult is already set.
            withContext(Dispatchers.Main) {
                listener(it)
            }
        }
    }

    fun cancel() {
        bootLogger(INFO) { "[DC_ACTIVATION] - An init task was cancelled" }

        // Cancellation does not interrupt a request that is already blocked in the network call;
        // it takes effect at the job's next suspension point.
        initJob.cancel()
    }

    private fun <T> InputStreamReader.tryAutoClose(block: (InputStreamReader) -> T): T {
        try {
            return block(this)
        } finally {
            // Close failures are swallowed so they never replace the block's result or its
            // exception.
            runCatching { close() }
        }
    }

    private fun <T> HttpURLConnection.tryAutoClose(block: (HttpURLConnection) -> T): T {
        try {
            return block(this)
        } finally {
            // A disconnect failure is ignored for the same reason, so the caller sees only the
            // outcome of the block.
            runCatching { disconnect() }
        }
    }

    internal fun <T> OutputStream.tryAutoFlushClose(block: (OutputStream) -> T): T {
        try {
            return block(this).also {
                // The flush runs only after the block returned normally, while close runs in every
                // case.
                flush()
            }
        } finally {
            runCatching { close() }
        }
    }
}

// Writes an activation log line through the SDK logger when the level is enabled.
private inline fun bootLogger(level: LumenLogLevel, message: () -> String) {
    // message() is evaluated only after this check, so payload strings are not built when the
    // level is disabled.
    if (SRLogger.shouldLog(level)) {
        val log = SRLogger.logBuilder.makeFullLog(level, message(), null, emptyArray<LogScope>())
        SRLogger.sink.write(level, "[SR-KT]", log)
    }
}
