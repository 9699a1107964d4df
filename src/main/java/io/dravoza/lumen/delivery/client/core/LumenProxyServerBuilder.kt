/*
 * Declares a proxy server setter returning T for chaining.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenProxyServerBuilder<T> {
    fun proxyServer(proxyServer: String): T
}
