/*
 * Lists three main states: created, proxy running and proxy failed.
 */
package io.dravoza.lumen.delivery.client.core

enum class LumenMaestroMainState {
    CREATED, PROXY_RUNNING, PROXY_FAILED;
}
