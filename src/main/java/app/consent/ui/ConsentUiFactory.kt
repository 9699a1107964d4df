/*
 * Returns the TV platform info when isAndroidTV is set, otherwise session defaults.
 */
package app.consent.ui

class ConsentUiFactory(private val isAndroidTV: Boolean) {

    fun createUi(): SdkInfo {
        return if (isAndroidTV) CtvPlatformInfo() else SessionDefaults()
    }
}
