/*
 * Reports whether Google Play services can be used on this device by comparing the availability
 * check result with the success code.
 */
package cast

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

object PlayServicesChecker {

    fun isPlayServicesAvailable(context: Context): Boolean {
        return hasPlayServices(context)
    }

    // 0 is the Play services "success" result code
    private fun hasPlayServices(context: Context) = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
}
