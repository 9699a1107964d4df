/*
 * Abstraction for asking whether Wi-Fi is switched on and connected.
 */
package wifi

interface WifiStatus {
    fun isConnected(): Boolean
    fun isWifiEnabled(): Boolean
}
