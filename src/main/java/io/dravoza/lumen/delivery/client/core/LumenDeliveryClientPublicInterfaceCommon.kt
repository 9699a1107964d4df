package io.dravoza.lumen.delivery.client.core

interface LumenDeliveryClientPublicInterfaceCommon {

    /**
     * Starts the client with an empty completion.
     */
    fun start() {
        start({})
    }

    /**
     * Starts the client.
     */
    fun start(completion: () -> Unit)

    /**
     * Stops the client with an empty completion.
     */
    fun stop() {
        stop({})
    }

    /**
     * Stops the client.
     */
    fun stop(completion: () -> Unit)

    /**
     * Equivalent of stop
     *
     * no difference between [stop] and [terminate]
     */
    fun terminate() {
        terminate {}
    }

    /**
     * This default only forwards to stop, so overriding stop also changes terminate.
     */
    fun terminate(completion: () -> Unit) {
        stop(completion)
    }

    /**
     * Returns the local URL.
     */
    fun localUrl(): String


    /**
     * Stops the SDK with an empty completion.
     */
    fun stopSdk() {
        stopSdk{}
    }

    /**
     * No default here. The no-argument stopSdk passes an empty completion.
     */
    fun stopSdk(completion: ()->Unit)
}
