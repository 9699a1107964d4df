/*
 * A stateless helper that asks the package manager whether the system declares the touchscreen
 * feature.
 */
package utils

import android.content.Context
import android.content.pm.PackageManager

object DeviceUtils {
    /** True on a device with a touch screen (a tablet or phone running the TV program). */
    fun isTouchDevice(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
}
