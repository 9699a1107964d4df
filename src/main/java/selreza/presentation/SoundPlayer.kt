/*
 * Wraps each sound id in a NotificationEvent and passes the whole list to playAll in a single
 * call, so with no ids the list is empty.
 */
package selreza.presentation

import app.catalog.AppEvent
import app.sound.PlayMultipleSoundsUseCase

object SoundPlayer {
    private fun playSoundIds(
        useCase: PlayMultipleSoundsUseCase,
        vararg ids: Int
    ) {
        useCase.playAll(ids.map { AppEvent.NotificationEvent(it) })
    }

    fun playSounds(
        useCase: PlayMultipleSoundsUseCase,
        vararg ids: Int
    ) {
        playSoundIds(useCase, *ids)
    }
}
