/*
 * Answers whether the running Android version is newer than API 25.
 */
package device

import android.os.Build

object DeviceCompat {
    /** True on Android 8.0 (API 26) and later, that is above Nougat. */
    fun isAboveNougat(): Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
}
