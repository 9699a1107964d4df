/*
 * Declares a callback that receives each new state value of type T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenSdkStateListener<T> {
    fun onNewState(newState: T)
}
