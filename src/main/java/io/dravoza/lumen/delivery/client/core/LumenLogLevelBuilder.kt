package io.dravoza.lumen.delivery.client.core

/**
 * Covariant in T, so logLevel returns whatever builder type T is.
 */
interface LumenLogLevelBuilder<out T> {

    /**
     * Sets the log level of the SDK; [LumenLogLevel.OFF] disables logging.
     * */
    fun logLevel(logLevel: LumenLogLevel): T

}
