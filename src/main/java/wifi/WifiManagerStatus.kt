/*
 * Implements WifiStatus with Android's WifiManager, taken from the application context by default.
 * It counts as connected only when the supplicant state is COMPLETED.
 */
package wifi

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager

class WifiManagerStatus(
    context: Context,
    private val wifiManager: WifiManager = context
        .applicationContext
        .getSystemService(Context.WIFI_SERVICE) as WifiManager,
) : WifiStatus {
    override fun isConnected(): Boolean {
        return wifiManager.connectionInfo.supplicantState == SupplicantState.COMPLETED
    }

    override fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }
}
