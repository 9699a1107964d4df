/*
 * Filters app events down to those allowed to sound and hands the remaining list to the player in
 * one call, even when it is empty.
 */
package app.sound

import app.catalog.Age
import app.catalog.AppEvent
import app.domain.SettingsStore
import app.domain.VideoListener
import domain.usecases.FetchUserAgeCategoryUseCase

class PlayMultipleSoundsUseCase(
    private val soundPlayer: VideoListener,
    private val installationRepository: SettingsStore,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
) {

    fun playAll(sounds: List<AppEvent>) {
        val playableSounds = sounds.filter(::isPlayable)
        soundPlayer.onEvent(playableSounds)
    }

    private fun isPlayableType(sound: AppEvent) =
        sound is AppEvent.NotificationEvent || sound is AppEvent.SplashSoundEvent

    /**
     * Nothing plays while the sound setting is off; when it is on, a preschool user hears every
     * event and others hear only notification and splash events.
     */
    private fun isPlayable(sound: AppEvent) = installationRepository.getPlaySoundEnabled() &&
        (isKidsAgeCategory() || isPlayableType(sound))

    private fun isKidsAgeCategory() =
        fetchUserAgeCategoryUseCase.getUserAgeCategory() is Age.PreSchool
}
