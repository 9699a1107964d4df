/*
 * Declares the screen views and setting toggles that the settings feature reports;
 * ScreenTrackerImpl turns each call into one tracking event.
 */
package app.settings

interface ScreenTracker {
    fun trackLegalInformation()

    fun trackCgu()

    fun trackPrivacyPolicy()

    fun trackLockedAgeSecurity(isLocked: Boolean)

    fun trackLegalNotice()

    fun trackDownloadOnMobileData(download: Boolean)

    fun trackCanPlaySound(canPlaySound: Boolean)

    fun trackSettings(version: Boolean, profile: Boolean, push: Boolean)

    fun trackLicenses()
}
