package io.dravoza.lumen.delivery.client.core

/**
 * Generic over the builder type T, so silcConfig returns the concrete builder and calls can be
 * chained.
 */
interface LumenSilcConfigBuilder<T> {

    /**
     * Enable silc.
     * @param silcActivate - Boolean to enable silc
     * @param silcUrl - Silc server address
     * @param silcSessionId - Silc session ID
     * @param silcToken - Silc token
     */
    fun silcConfig(
        silcActivate: Boolean = false,
        silcUrl: String = "",
        silcSessionId: String = "",
        silcToken: String = ""
    ): T
}
