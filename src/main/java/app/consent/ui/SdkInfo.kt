/*
 * Describes a consent UI model by its SDK type and name.
 */
package app.consent.ui

interface SdkInfo {
    val sdkType: String
    val name: String
}
