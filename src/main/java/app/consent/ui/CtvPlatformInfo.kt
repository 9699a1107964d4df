/*
 * Supplies fixed platform name and SDK type strings through SdkInfo.
 */
package app.consent.ui

class CtvPlatformInfo : SdkInfo {
    override val name: String = "ctv"
    override val sdkType: String = "sdk-ctv"
}
