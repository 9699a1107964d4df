/*
 * Reports visible only while Wi-Fi is both enabled and connected.
 */
package platform

import app.domain.VisibilityFlag
import wifi.WifiStatus

class WifiConnectivityChecker(private val wifiMonitor: WifiStatus) : VisibilityFlag {
    override fun isVisible(): Boolean = wifiMonitor.isWifiEnabled() && wifiMonitor.isConnected()
}
