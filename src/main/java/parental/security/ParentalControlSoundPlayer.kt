/*
 * Plays parental-control prompt sounds from resource IDs supplied by
 * SecurityCodeResourcesProvider. playSounds hands an alert followed by a sound chosen from the
 * construction-time trigger to PlayMultipleSoundsUseCase. The intro, error and success sounds each
 * go singly through PlaySoundUseCase.
 */
package parental.security

import app.catalog.AppEvent
import app.sound.PlayMultipleSoundsUseCase
import app.sound.PlaySoundUseCase
import parental.securitycode.SecurityCodeResourcesProvider
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlTrigger

class ParentalControlSoundPlayer(
    private val parentalControlTrigger: ParentalControlTrigger,
    private val playMultipleSoundsUseCase: PlayMultipleSoundsUseCase,
    private val playSoundUseCase: PlaySoundUseCase,
    private val resources: SecurityCodeResourcesProvider,
) {

    /**
     * Settings and Vox share the settings sound; the when has no else, so a new trigger needs a
     * branch here before this compiles.
     */
    private fun mapTriggerToSound(trigger: ParentalControlTrigger) = when (trigger) {
        ParentalControlTrigger.Settings,
        ParentalControlTrigger.Vox -> AppEvent.NotificationEvent(resources.settingsSound)

        ParentalControlTrigger.TimerEnd -> AppEvent.NotificationEvent(resources.timerEndSound)
    }

    fun playSounds() {
        val alert = AppEvent.NotificationEvent(resources.alertSound)
        val sound = mapTriggerToSound(parentalControlTrigger)
        // The alert comes first in the list, followed by the trigger-specific sound.
        playMultipleSoundsUseCase.playAll(listOf(alert, sound))
    }

    private fun playSound(resId: Int) =
        playSoundUseCase.play(sound = AppEvent.NotificationEvent(soundFileResId = resId))

    fun playIntroSound() = playSound(resources.introSound)

    fun playErrorSound() = playSound(resources.errorSound)

    fun playSuccessSound() = playSound(resources.successSound)
}
