package io.dravoza.lumen.delivery.client.core.internal.init

import android.content.Context

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.system.DCCompatibilityResult
import io.dravoza.lumen.delivery.client.core.internal.system.SystemCompatibilityMatrix
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.LumenDeliveryClientLookup
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Initialize the DeliveryClient library to use DeliveryClient's network resources.
 *
 * This object is in charge of verifying that requirements are present on the device :
 * - System must be compatible
 * - Library (*.so) must be loadable
 * - DeliveryClient Activation must be positive
 *
 * This object must be initialized before using DeliveryClient's functions in order to use
 * the library.
 */
class LumenDCInitializer internal constructor(
    private val libLoader: LumenSharedLibLoader,
    private val backendUrl: String = DC_ACTIVATION_URL,
) {
    /**
     * Holds the latest InitTask; each initializeApp call cancels any previous task and stores a
     * new one.
     */
    private val initTask = AtomicReference<InitTask?>(null)
    /**
     * Set only when a run reports activated; a later run that is not activated leaves the earlier
     * key in place.
     */
    private val appDCKey = AtomicReference<String?>(null)

    /**
     * Before any initialization, or before a result is available, this returns
     * ACTIVATED_BY_DEFAULT, which is false.
     */
    fun activated(): Boolean = synchronized(this) {
        initTask.get()?.initResult?.get()?.activated ?: ACTIVATED_BY_DEFAULT
    }

    /**
     * Uses the key that LumenDeliveryClientLookup derives from the context.
     */
    fun initializeApp(context: Context, listener: (DCInitStatus) -> Unit) =
        initializeApp(context, LumenDeliveryClientLookup.implicitDeliveryClientKey(context), listener)

    /**
     * Will trigger DC initialisation and DC Activation check, used to activate the DeliveryClient
     * feature for the application.
     *
     * @param context, the Android context
     * @param deliveryClientKey, matches your DC key
     * @param listener, called to notify initialization result.
     */
    @Synchronized
    fun initializeApp(context: Context, deliveryClientKey: String?, listener: (DCInitStatus) -> Unit) {
        val compatibilityResult: DCCompatibilityResult = SystemCompatibilityMatrix(context).isCompatibleResult
        // An incompatible system stops here: no InitTask is created, and the listener gets a
        // status with libStatus FAILED.
        if(!compatibilityResult.isCompatible) {
            val logger = SRLogger
            val scopes = emptyArray<LogScope>()
            val level = LumenLogLevel.WARNING
            if (logger.shouldLog(level)) {
                val fullLog = logger.logBuilder.makeFullLog(
                    level,
                    "$ACTIVATION_TAG - Activation aborted => ${compatibilityResult.reason}",
                    null,
                    scopes
                )
                logger.sink.write(level, "[SR-KT]", fullLog)
            }
            // The listener is posted to the main thread, so it runs after this call returns and
            // never inline.
            GlobalScope.launch(Dispatchers.Main) {
                listener(DCInitStatus(libStatus = DCInitStatusLibLoad.FAILED))
            }
            return
        }
        // On a repeated call, the earlier task is cancelled before the new one replaces it.
        initTask.get()?.let {
            val logger = SRLogger
            val scopes = emptyArray<LogScope>()
            val level = LumenLogLevel.WARNING
            if (logger.shouldLog(level)) {
                val fullLog = logger.logBuilder.makeFullLog(
                    level,
                    "$ACTIVATION_TAG - Calling initialization multiple times",
                    null,
                    scopes
                )
                logger.sink.write(level, "[SR-KT]", fullLog)
            }
            it.cancel()
        }
        // A null key goes to the task as an empty string, but appDCKey keeps the caller's original
        // value.
        initTask.set(
            InitTask(
                context,
                deliveryClientKey ?: "",
                backendUrl,
                libLoader,
                {
                    // The key is stored before the listener runs, so defaultDCKey() called inside
                    // the listener already returns it.
                    if (it.activated)
                        appDCKey.set(deliveryClientKey)
                    listener(it)
                }
            )
        )
    }

    /**
     * Returns the delivery client key of the last initialization that got activated, or null.
     */
    fun defaultDCKey(): String? {
        return appDCKey.get()
    }
}

private const val ACTIVATED_BY_DEFAULT = false
private const val DC_ACTIVATION_URL = "https://backend.dna-delivery.com/distributor/delivery-client-activation"
private const val HTTP_CALL_TIMEOUT_MS = 6000L
private const val CONTENT_TYPE_JSON = "application/json"
const val ACTIVATION_TAG = "[DC_ACTIVATION]"
