/*
 * Supplies the texts and sound ids read by DefaultActionFactory and SoundControllerImpl.
 */
package selreza.presentation

interface ActionResources {
    val title: String

    val description: String

    val caption: String

    val soundId: Int

    val label: String

    val startSoundId: Int

    val endSoundId: Int

    val extraSoundId: Int

    fun getSoundForAge(age: Int): Int?
}
