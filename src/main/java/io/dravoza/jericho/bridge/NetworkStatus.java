/*
 * Public connection type, passed to MaestroConfig and to MaestroMesh.updateNetworkStatus.
 */
package io.dravoza.jericho.bridge;

public enum NetworkStatus {
    WIFI_ETHERNET,
    CELLULAR,
    UNKNOWN,
    NONE
}
