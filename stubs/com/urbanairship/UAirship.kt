// Stand-in for Airship's com.urbanairship.UAirship (urbanairship-core): not served by the registry.
// Take-off keeps the configuration and runs the ready callbacks; nothing is sent anywhere.
package com.urbanairship

import android.app.Application
import com.urbanairship.push.PushManager

class UAirship private constructor(
    val application: Application,
    val airshipConfigOptions: AirshipConfigOptions,
) {
    private val privacyManager = PrivacyManager(airshipConfigOptions.enabledFeatures)
    private val pushManager = PushManager()

    fun getPrivacyManager(): PrivacyManager = privacyManager
    fun getPushManager(): PushManager = pushManager

    fun interface OnReadyCallback {
        fun onAirshipReady(airship: UAirship)
    }

    companion object {
        private var instance: UAirship? = null
        private val pending = mutableListOf<OnReadyCallback>()

        @JvmStatic
        fun takeOff(application: Application, options: AirshipConfigOptions) =
            takeOff(application, options, null)

        @JvmStatic
        @Synchronized
        fun takeOff(application: Application, options: AirshipConfigOptions, readyCallback: OnReadyCallback?) {
            val airship = UAirship(application, options)
            instance = airship
            readyCallback?.onAirshipReady(airship)
            pending.forEach { it.onAirshipReady(airship) }
            pending.clear()
        }

        @JvmStatic
        fun isFlying(): Boolean = instance != null

        /** The instance made by take-off; asking before take-off is an error, as in the SDK. */
        @JvmStatic
        fun shared(): UAirship = checkNotNull(instance) { "Take off must be called before shared()" }

        @JvmStatic
        @Synchronized
        fun shared(callback: OnReadyCallback) {
            instance?.let(callback::onAirshipReady) ?: pending.add(callback)
        }
    }
}
