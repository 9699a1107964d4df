/*
 * Plays a single event through the multi-sound filter, returning any thrown failure as a Result.
 */
package app.sound

import app.catalog.AppEvent

class PlaySoundUseCase(
    private val playMultipleSoundsUseCase: PlayMultipleSoundsUseCase,
) {

    fun play(sound: AppEvent) = runCatching {
        playMultipleSoundsUseCase.playAll(listOf(sound))
    }
}
