// Stand-in for Airship's com.urbanairship.PrivacyManager (urbanairship-core): not served by the registry.
package com.urbanairship

/** Keeps the set of enabled SDK features as bit flags. */
class PrivacyManager internal constructor(enabled: Int) {
    @Volatile private var enabledFeatures: Int = enabled

    fun enable(vararg features: Int) {
        enabledFeatures = features.fold(enabledFeatures) { all, f -> all or f }
    }

    fun disable(vararg features: Int) {
        enabledFeatures = features.fold(enabledFeatures) { all, f -> all and f.inv() }
    }

    fun isEnabled(vararg features: Int): Boolean = features.all { enabledFeatures and it == it }

    fun getEnabledFeatures(): Int = enabledFeatures

    companion object {
        const val FEATURE_NONE = 0
        const val FEATURE_IN_APP_AUTOMATION = 1
        const val FEATURE_MESSAGE_CENTER = 1 shl 1
        const val FEATURE_PUSH = 1 shl 2
        const val FEATURE_ANALYTICS = 1 shl 4
        const val FEATURE_TAGS_AND_ATTRIBUTES = 1 shl 5
        const val FEATURE_CONTACTS = 1 shl 6
        const val FEATURE_ALL = FEATURE_IN_APP_AUTOMATION or FEATURE_MESSAGE_CENTER or FEATURE_PUSH or
            FEATURE_ANALYTICS or FEATURE_TAGS_AND_ATTRIBUTES or FEATURE_CONTACTS
    }
}
