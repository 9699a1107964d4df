package io.dravoza.lumen.delivery.client.core.internal.init

/**
 * Describes the result of the lib loading stage
 */
enum class DCInitStatusLibLoad {
    /**
     * Default until loading runs; DCInitStatus counts it as unsuccessful.
     */
    NOT_DONE,
    SUCCESS,
    FAILED,
}
