// Stand-in for Airship's com.urbanairship.AirshipConfigOptions (urbanairship-core): not served by the registry.
package com.urbanairship

/** The take-off configuration: app credentials, production flag and the features enabled at start. */
class AirshipConfigOptions private constructor(builder: Builder) {
    @JvmField val appKey: String? = builder.appKey
    @JvmField val appSecret: String? = builder.appSecret
    @JvmField val inProduction: Boolean = builder.inProduction
    @JvmField val enabledFeatures: Int = builder.enabledFeatures

    class Builder {
        internal var appKey: String? = null
        internal var appSecret: String? = null
        internal var inProduction = false
        internal var enabledFeatures = PrivacyManager.FEATURE_ALL

        fun setAppKey(appKey: String?) = apply { this.appKey = appKey }
        fun setAppSecret(appSecret: String?) = apply { this.appSecret = appSecret }
        fun setInProduction(inProduction: Boolean) = apply { this.inProduction = inProduction }
        fun setEnabledFeatures(vararg features: Int) = apply { enabledFeatures = features.fold(0) { all, f -> all or f } }
        fun build() = AirshipConfigOptions(this)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
