/*
 * One call through to the player state store's clear(), returning nothing.
 */
package usecase

import app.domain.PlayerStateStore

/** Removes the stored usage timer, so the daily viewing time starts again from nothing. */
class ClearTimerUseCase(private val store: PlayerStateStore) {
    fun execute() {
        store.clear()
    }
}
