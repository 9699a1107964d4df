/*
 * Pairs the library-load and backend-activation stage results, deriving overall success and
 * activation from them.
 */
package io.dravoza.lumen.delivery.client.core.internal.init

data class DCInitStatus internal constructor(
    internal val backendStatus: DCInitStatusBackend = DCInitStatusBackend.NOT_DONE,
    internal val libStatus: DCInitStatusLibLoad = DCInitStatusLibLoad.NOT_DONE,
) {
    /**
     * True only when successful and the backend answered YES; for example, SUCCESS with NO gives
     * false.
     */
    val activated: Boolean
        get() = if (successful) this.backendStatus == DCInitStatusBackend.YES
        else false

    /**
     * A backend stage of NOT_DONE or FAILED makes this false, even after the library loaded.
     */
    internal val successful: Boolean
        get() = libStatus == DCInitStatusLibLoad.SUCCESS &&
                (
                        this.backendStatus == DCInitStatusBackend.NO ||
                                this.backendStatus == DCInitStatusBackend.YES
                        )
}
