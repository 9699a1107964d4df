/*
 * Builder step that takes a backend host string and returns T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenBackendHostBuilder<out T> {

    fun backendHost(backendHost: String): T
}
