/*
 * Implements ScreenTracker by mapping each call to exactly one TrackingEvent and passing it to the
 * injected TrackingEventSender. Methods without arguments send a fixed screen event, while the
 * boolean ones wrap their flag in a ProfileInteraction or a SettingsScreen event. No state is kept
 * between calls, so their order does not matter here.
 */
package app.settings

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProfileInteraction
import app.tracking2.TrackingEventSender

internal class ScreenTrackerImpl(private val eventTracker: TrackingEventSender) : ScreenTracker {

    /**
     * Every event goes out through this single call to the sender.
     */
    private fun track(interaction: TrackingEvent) = eventTracker.trackEvent(interaction)

    override fun trackLegalInformation() {
        track(TrackingEvent.Screen.LegalInformationScreen)
    }

    override fun trackCgu() {
        track(TrackingEvent.Screen.CguScreen)
    }

    override fun trackPrivacyPolicy() {
        track(TrackingEvent.Screen.PrivacyPolicyScreen)
    }

    override fun trackLockedAgeSecurity(isLocked: Boolean) {
        track(
            ProfileInteraction.LockedAgeSecurity(
                isLocked
            )
        )
    }

    override fun trackLegalNotice() {
        track(TrackingEvent.Screen.LegalNoticeScreen)
    }

    override fun trackDownloadOnMobileData(download: Boolean) {
        track(
            ProfileInteraction.DownloadOnMobileData(
                download
            )
        )
    }

    override fun trackCanPlaySound(canPlaySound: Boolean) {
        track(ProfileInteraction.CanPlaySound(canPlaySound))
    }

    /**
     * The three flags are passed to SettingsScreen in the order they are received.
     */
    override fun trackSettings(version: Boolean, profile: Boolean, push: Boolean) {
        track(TrackingEvent.Screen.SettingsScreen(version, profile, push))
    }

    override fun trackLicenses() {
        track(TrackingEvent.Screen.LicensesScreen)
    }

}
