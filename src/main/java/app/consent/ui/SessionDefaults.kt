/*
 * Supplies fixed type and name values for the SdkInfo interface.
 */
package app.consent.ui

class SessionDefaults : SdkInfo {

    override val sdkType = "sdk-mobile"
    override val name = "app"
}
