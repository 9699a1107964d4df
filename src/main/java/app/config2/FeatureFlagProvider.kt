/*
 * Enables the feature only when DeviceCompat.isAboveNougat() returns true.
 */
package app.config2

import config.FeatureFlagSource
import device.DeviceCompat

class FeatureFlagProvider : FeatureFlagSource {
    override fun isEnabled(): Boolean =
        DeviceCompat.isAboveNougat()
}
