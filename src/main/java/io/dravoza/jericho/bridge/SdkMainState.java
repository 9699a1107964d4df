/*
 * Seven main states of the native SDK, two of them naming activation and CDN fetch failures.
 */
package io.dravoza.jericho.bridge;

/**
 * Main state of the native SDK, reported inside SdkState.
 */
enum SdkMainState {
    CREATED,
    WAITING_ACTIVATION,
    WAITING_STREAM_TYPE,
    RUNNING,
    ACTIVATION_FAILURE,
    CDN_FETCH_FAILED,
    STOPPED
}
