/*
 * Plays sounds for the age-selection flow through the multi-sound use case, taking the start,
 * extra and per-age sound ids from the resources.
 */
package selreza.presentation

import app.sound.PlayMultipleSoundsUseCase

internal class AgeSoundPlayer(private val playMultipleSoundsUseCase: PlayMultipleSoundsUseCase, private val resources: ActionResources) : SoundController {
    override fun playSound() {
    }
    override fun playStartSounds() = SoundPlayer.playSounds(playMultipleSoundsUseCase, resources.startSoundId)

    override fun playEndSounds() = SoundPlayer.playSounds(playMultipleSoundsUseCase, resources.extraSoundId)

    override fun playSoundForAge(age: Int) {
        // An age for which getSoundForAge returns null plays nothing.
        resources.getSoundForAge(age)?.let {
            SoundPlayer.playSounds(playMultipleSoundsUseCase, it)
        }
    }
}
