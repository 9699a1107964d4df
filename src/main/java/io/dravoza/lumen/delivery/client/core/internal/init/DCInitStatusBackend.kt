package io.dravoza.lumen.delivery.client.core.internal.init

/**
 * Describes the result of the DC activation stage
 */
enum class DCInitStatusBackend {
    NOT_DONE,
    YES,
    NO,
    /**
     * FAILED means no usable answer, unlike NO, which is an explicit negative answer.
     */
    FAILED,
}
