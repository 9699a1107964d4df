package io.dravoza.lumen.delivery.client.core

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.pm.ApplicationInfo

import io.dravoza.lumen.delivery.client.core.internal.init.activatableResult
import io.dravoza.lumen.delivery.client.core.internal.init.alreadyInitialized
import io.dravoza.lumen.delivery.client.core.internal.init.compatibleResult
import io.dravoza.lumen.delivery.client.core.internal.init.implicitDCKey
import io.dravoza.lumen.delivery.client.core.internal.init.initializer
import io.dravoza.lumen.delivery.client.core.internal.init.lifecycleWatcher
import io.dravoza.lumen.delivery.client.core.internal.init.SRLifecycleInitWatcher
import io.dravoza.lumen.delivery.client.core.internal.system.DCCompatibilityResult
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

/***
 This is the entry point of the Dravoza Delivery Client sdk. Static methods are used to initialize the SDK and
 obtain builder instance of [LumenDeliveryClient].
 **/
@Suppress("unused") // Part of the public api
abstract class LumenDeliveryClient internal constructor():
    LumenDeliveryClientCommonBase<LumenMeshStats?, LumenSdkState>(),
    LumenDnaLegacyStatsInterface {

    /*** This function is used to override the Company profile download preference.
     * @param allow to specify whether download is allow or not
     ***/
    abstract fun overrideDownloadGlobally(allow: Boolean)

    /*** This function is used to override the Company profile download preference.
     * @param allow to specify whether download is allow or not for WifiEthernet
     ***/
    abstract fun overrideDownloadOnWifiEthernet(allow: Boolean)

    /*** This function is used to override the Company profile download preference.
     * @param allow to specify whether download is allow or not for cellular network
     ***/
    abstract fun overrideDownloadOnCellular(allow: Boolean)

    /*** This function is used to override the Company profile p2p upload preference.
     * @param allow to specify whether upload is allow or not
     ***/
    abstract fun overrideUploadGlobally(allow: Boolean)

    /*** This function is used to override the Company profile p2p upload preference.
     * @param allow to specify whether upload is allow or not for WifiEthernet network
     ***/
    abstract fun overrideUploadOnWifiEthernet(allow: Boolean)

    /*** This function is used to override the Company profile p2p upload preference.
     * @param allow to specify whether upload is allow or not for cellular
     ***/
    abstract fun overrideUploadOnCellular(allow: Boolean)

    /*** Get the Company profile Download Globally preference.*/
    abstract fun isDownloadAllowedGlobally(): Boolean

    /*** Get the Company profile Upload Globally preference.*/
    abstract fun isUploadAllowedGlobally(): Boolean

    /*** Get the Company profile Download Wifi Ethernet preference.*/
    abstract fun isDownloadAllowedOnWifiEthernet(): Boolean

    /*** Get the Company profile Download Celular preference.*/
    abstract fun isDownloadAllowedOnCellular(): Boolean

    /*** Get the Company profile Upload Wifi Ethernet preference.*/
    abstract fun isUploadAllowedOnWifiEthernet(): Boolean

    /*** Get the Company profile Upload Celular preference.*/
    abstract fun isUpLoadAllowedOnCellular(): Boolean

    companion object {

        /** Returns true if Dravoza Delivery Client is activatable on current device
         * and operating system.
         *
         * @param context An activity or application context.
         * @return Whether Dravoza Delivery Client is activatable.
         */
        @JvmStatic
        internal fun activatable(context: Context): Boolean = activatableResult(context)

        /** Returns compatibility result of current device to Dravoza Delivery Client */
        @JvmStatic
        internal fun compatible(context: Context): DCCompatibilityResult = compatibleResult(context)

        /**
         This method **MUST BE** called before getting an instance of LumenDeliveryClient Builder via one of these [meshBuilder] nor
         [orchestratorBuilder] methods, usually in Android Activity#onCreate(Bundle)
         or in Android Application#onCreate().

         @param context a supported Context object (Activity, Service or Application)
         @param dcKey the Dravoza Delivery Client key provided by Lumen. If set to null, an implicit key is resolved from the context
         @param force initialize even if an initialization was already done
         @param listener to handle the activation result
         @throws RuntimeException if an unsupported object type is passed as a Context in a debuggable app.
         **/
        @JvmStatic
        fun initializeApp(context: Context, dcKey: String?,
                          force: Boolean,
                          listener: DCInitListener) {
            // The branches rely on smart casts: each call resolves to the typed overload for
            // Activity or Application, not back into this one. Removing the `is` checks would make
            // these calls recurse forever.
            when {
                context is Activity -> initializeApp(context, dcKey, force, listener)
                // A Service is not itself handled; its Application is used, so activation waits
                // until an activity starts, as on the Application path.
                context is Service -> initializeApp(context.application, dcKey, force, listener)
                context is Application -> initializeApp(context, dcKey, force, listener)
                else -> {
                    val runtimeEx = RuntimeException("initializeApp called with an unsupported Context object")
                    log(LumenLogLevel.ERROR, "[DC_ACTIVATION]", runtimeEx)
                    // Debuggable builds fail fast on an unsupported Context. Release builds log a
                    // warning and still initialize through the untyped path, so a bad caller never
                    // crashes production.
                    if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                        logInitCalledMessage()
                        throw runtimeEx
                    } else {
                        log(LumenLogLevel.WARNING, "[DC_ACTIVATION] - Passing through in production", runtimeEx)
                        initializeAppWild(context, dcKey, force, listener)
                    }
                }
            }
        }

        /**
         * All shorter overloads default to an implicit key (null), force = false and a listener
         * that ignores the result.
         */
        @JvmStatic
        fun initializeApp(context: Context) = initializeApp(context, null, false) {}

        @JvmStatic
        fun initializeApp(context: Context, dcKey: String?) = initializeApp(context, dcKey, false) {}

        @JvmStatic
        fun initializeApp(context: Context, listener: DCInitListener) =
                initializeApp(context, null, false, listener)

        @JvmStatic
        fun initializeApp(context: Context, dcKey: String?, listener: DCInitListener) =
                initializeApp(context, dcKey, false, listener)

        private fun initializeAppWild(context: Context,
                                      dcKey: String?,
                                      force: Boolean,
                                      listener: DCInitListener) {
            // The version line is logged before the key is resolved, so it appears even if
            // implicitDCKey fails.
            logInitCalledMessage()

            // Use implicitDCKey if no key was provided
            val dcKeyToUse = dcKey ?: implicitDCKey(context)

            log(LumenLogLevel.INFO, "[DC_ACTIVATION] - Initialize app called with Unknown Context type (WILD) - DC key = $dcKeyToUse, force = $force", null)

            // The same force and flag rules as the typed paths apply, so a wild call and an
            // Activity or Application call share one initialization.
            if (force) {
                alreadyInitialized.set(true)
                initializer.initializeApp(context, dcKeyToUse, listener)
            } else {
                callIfNeverInitialized {
                    initializer.initializeApp(context, dcKeyToUse, listener)
                }
            }
        }

        /**
         This method **MUST BE** called before getting an instance of LumenDeliveryClient Builder via one of these [meshBuilder] nor
         [orchestratorBuilder] methods, usually in the activity onCreate callback.

         @param activity the application Main Activity
         @param dcKey the Dravoza Delivery Client key provided by Lumen. If set to null, an implicit key is resolved from the activity
         @param force initialize even if an initialization was already done
         @param listener to handle the activation result
         **/
        @JvmStatic
        fun initializeApp(activity: Activity, dcKey: String?, force: Boolean,
                          listener: DCInitListener) {
            // Activity contexts activate immediately, without waiting for a lifecycle event.
            logInitCalledMessage()

            // Use implicitDCKey if no key was provided
            val dcKeyToUse = dcKey ?: implicitDCKey(activity)

            log(LumenLogLevel.INFO, "[DC_ACTIVATION] - Initialize app called with Activity - DC key = $dcKeyToUse, force = $force", null)

            // With force, the initializer runs again even if it ran before. The flag is set to
            // true so later non-forced calls stay no-ops.
            if (force) {
                alreadyInitialized.set(true)
                initializer.initializeApp(activity, dcKeyToUse, listener)
            } else {
                callIfNeverInitialized {
                    initializer.initializeApp(activity, dcKeyToUse, listener)
                }
            }
        }

        /**
         * The trailing lambda is the listener; it discards the activation result.
         */
        @JvmStatic
        fun initializeApp(activity: Activity) = initializeApp(activity, null, false) {}

        @JvmStatic
        fun initializeApp(activity: Activity, dcKey: String?) = initializeApp(activity, dcKey, false) {}

        @JvmStatic
        fun initializeApp(activity: Activity, listener: DCInitListener) =
                initializeApp(activity, null, false, listener)

        @JvmStatic
        fun initializeApp(activity: Activity, dcKey: String?, listener: DCInitListener) =
                initializeApp(activity, dcKey, false, listener)

        /**
         This method **MUST BE** called before getting an instance of LumenDeliveryClient Builder via one of these [meshBuilder] nor
         [orchestratorBuilder] methods, usually in Android Application#onCreate().
         The activation is deferred until an activity is started.

         @param application the Application
         @param dcKey the Dravoza Delivery Client key provided by Lumen. If set to null, an implicit key is resolved from the application
         @param force initialize even if an initialization was already done
         @param listener to handle the activation result
         **/
        @JvmStatic
        fun initializeApp(application: Application, dcKey: String?, force: Boolean,
                          listener: DCInitListener) {
            // This runs before the force check, so even force = true is ignored while a watcher
            // from an earlier call is still pending. It also returns before any log line is
            // written.
            val hasWatcher = lifecycleWatcher.get() != null
            // Skip if a lifecycle watcher is already set
            if (hasWatcher) {
                return
            }

            logInitCalledMessage()

            // Use implicitDCKey if no key was provided
            val dcKeyToUse = dcKey ?: implicitDCKey(application)

            log(LumenLogLevel.INFO, "[DC_ACTIVATION] - Initialize app called with Application - DC key = $dcKeyToUse, force = $force", null)

            val proceedWithInitSetup = {
                val watcher = SRLifecycleInitWatcher { activity ->
                    log(LumenLogLevel.INFO, "[DC_ACTIVATION] - UI started detected using activity ${activity.javaClass.name} - proceeding with DC activation", null)

                    // The watcher is unregistered before activation starts so that later activity
                    // starts cannot trigger a second activation.
                    application.unregisterActivityLifecycleCallbacks(lifecycleWatcher.get())

                    initializer.initializeApp(
                            application,
                            dcKeyToUse
                    ) {
                        // The watcher slot is cleared only once the initializer reports a result.
                        // Until then, further Application calls return early at the hasWatcher
                        // check.
                        lifecycleWatcher.set(null)
                        listener.invoke(it)
                    }
                }

                if (lifecycleWatcher.compareAndSet(null, watcher)) {
                    application.registerActivityLifecycleCallbacks(watcher)
                }
            }

            // Forcing still sets the shared flag, so a later non-forced call on any path is
            // skipped. Here the flag is set when the watcher is installed, not when activation
            // completes.
            if (force) {
                alreadyInitialized.set(true)
                proceedWithInitSetup()
            } else {
                callIfNeverInitialized {
                    proceedWithInitSetup()
                }
            }
        }

        /**
         * Called from Application#onCreate, this only installs the watcher; activation happens on
         * the first activity the watcher reports.
         */
        @JvmStatic
        fun initializeApp(application: Application) = initializeApp(application, null, false) {}

        @JvmStatic
        fun initializeApp(application: Application, dcKey: String?) = initializeApp(application, dcKey, false) {}

        @JvmStatic
        fun initializeApp(application: Application, listener: DCInitListener) =
                initializeApp(application, null, false, listener)

        @JvmStatic
        fun initializeApp(application: Application, dcKey: String?, listener: DCInitListener) =
                initializeApp(application, dcKey, false, listener)

        /**
         * Only the first caller to flip the shared flag from false to true runs cb; every later
         * non-forced call on the Activity, Application or wild path does nothing. The result is
         * null when skipped.
         */
        private fun callIfNeverInitialized(cb: () -> Unit) = alreadyInitialized.compareAndSet(false, true).takeIf { it }?.let {
            cb()
        }

        private fun logInitCalledMessage() {
            // This prints the SDK version string together with the build's version code on every
            // entry into an initialization path.
            log(LumenLogLevel.INFO, "[DC_ACTIVATION] - Using sdk : 22.03.4 (${BuildConfig.DC_VERSION_CODE})", null)
        }

        // Writes the message to the SDK log sink when the level is enabled
        private fun log(level: LumenLogLevel, message: String, throwable: Throwable?) {
            // The full log is built only when the level passes shouldLog, so disabled levels cost
            // no message formatting.
            val logger = SRLogger
            if (logger.shouldLog(level)) {
                val fullLog = logger.logBuilder.makeFullLog(level, message, throwable, emptyArray<LogScope>())
                logger.sink.write(level, "[SR-KT]", fullLog)
            }
        }

        /**
         * @suppress For internal use only !
         */
        @Suppress("MemberVisibilityCanBePrivate")
        @JvmStatic
        fun meshBuilder(context: Context): LumenPlayerInteractorBuilder<LumenOptionalPipe<LumenOptionalMeshBuilder, LumenPipeFinisher<LumenDeliveryClient>>> =
                LumenMeshBuilder(context)

        /**
         * use to create an orchestrator
         * @param context

         * @return [LumenPlayerInteractorBuilder] to handle the finalisation of the interaction between your player and delivery client
         */
        @JvmStatic
        fun orchestratorBuilder(context: Context): LumenPlayerInteractorBuilder<LumenOptionalPipe<LumenOptionalOrchestratorBuilder, LumenPipeFinisher<LumenDeliveryClient>>> =
                LumenOrchestratorBuilder(context)

        @JvmStatic
        fun setLogLevel(logLevel: LumenLogLevel) {
            // This sets the level on the shared SRLogger, so it also changes which messages this
            // class writes through log.
            SRLogger.LOG_LEVEL = logLevel
        }

        /*** Default DC key provided by the initializer */
        @JvmStatic
        internal val defaultDCKey: String?
            get() = initializer.defaultDCKey()

    }


}
