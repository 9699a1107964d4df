/*
 * Lists internal SDK lifecycle states, held in LumenSdkState.internalMain.
 */
package io.dravoza.lumen.delivery.client.core

enum class LumenSdkStateMain {
    CREATED,
    WAITING_ACTIVATION,
    WAITING_STREAM_TYPE,
    ACTIVATION_FAILURE,
    RUNNING,
    STOPPED,
    CDN_FETCH_FAILED,
}
