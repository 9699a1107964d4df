/*
 * Package-private top-level status carried in MaestroState.mMain: created, proxy running or proxy
 * failed.
 */
package io.dravoza.jericho.bridge;

enum MaestroMainState {
    CREATED,
    PROXY_RUNNING,
    PROXY_FAILED
}
