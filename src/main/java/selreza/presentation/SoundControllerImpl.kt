/*
 * Reads sound ids from ActionResources and hands them to SoundPlayer, which plays them through the
 * use case. Each group passes its ids in argument order, so the start group sends endSoundId
 * before startSoundId.
 */
package selreza.presentation

import app.sound.PlayMultipleSoundsUseCase

class SoundControllerImpl(
    private val playMultipleSoundsUseCase: PlayMultipleSoundsUseCase,
    private val resources: ActionResources
) : SoundController {

    override fun playStartSounds() {
        playSounds(
            resources.endSoundId,
            resources.startSoundId
        )
    }

    override fun playEndSounds() {
        playSounds(
            resources.soundId,
            resources.extraSoundId
        )
    }

    override fun playSoundForAge(age: Int) {
        // A null result means the age has no sound, and nothing is played.
        val soundRes = resources.getSoundForAge(age)
        if (soundRes != null) {
            playSounds(soundRes)
        }
    }

    override fun playSound() {
        playSounds(resources.soundId)
    }

    private fun playSounds(vararg soundIds: Int) {
        SoundPlayer.playSounds(playMultipleSoundsUseCase, *soundIds)
    }
}
