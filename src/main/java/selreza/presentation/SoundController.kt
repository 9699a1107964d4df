/*
 * Plays sounds for the start and end, for a given age, or a single sound.
 */
package selreza.presentation

interface SoundController {
    fun playStartSounds()
    fun playEndSounds()
    fun playSoundForAge(age: Int)
    fun playSound()
}
