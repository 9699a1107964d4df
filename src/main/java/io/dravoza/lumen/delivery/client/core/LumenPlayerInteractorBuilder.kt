/*
 * Declares the player interactor setter, returning the next builder stage T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenPlayerInteractorBuilder<T> {
    fun playerInteractor(playerInteractorBase: LumenPlayerInteractorBase): T
}
