package app.sound

import app.catalog.EntityId
import app.domain.MediaGroupRepository

class PlayVideoGroupSoundUseCase(
    private val playSoundUseCase: PlaySoundUseCase,
    private val videoGroupSoundRepository: MediaGroupRepository,
) {
    // Any failure is swallowed and Unit is returned instead of a play result.
    suspend fun run(mediaGroupId: EntityId): Any? =
        try {
            // Returns null when the group has no sound. Otherwise it returns play's Result, which
            // already holds any player failure.
            videoGroupSoundRepository.getSoundData(mediaGroupId)?.let { sound ->
                playSoundUseCase.play(sound)
            }
        } catch (e: Exception) {
            Unit
        }
}
