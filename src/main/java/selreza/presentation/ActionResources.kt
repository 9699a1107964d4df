package selreza.presentation

/**
 * Sound getters return sound ids; getSoundForAge returns null for ages without sound.
 */
interface ActionResources {
    fun getTitle(): String

    fun getDescription(): String

    fun getCaption(): String

    fun getSoundId(): Int

    fun getLabel(): String

    fun getStartSoundId(): Int

    fun getEndSoundId(): Int

    fun getExtraSoundId(): Int

    fun getSoundForAge(age: Int): Int?
}
