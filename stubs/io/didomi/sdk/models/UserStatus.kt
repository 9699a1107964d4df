// Stand-in for the Didomi SDK's io.didomi.sdk.models.UserStatus: not served by the registry.
// The user's choices as ids (built by the project's UserStatusBuilder from its consent store).
package io.didomi.sdk.models

data class UserStatus(
    val purposes: Purposes,
    val vendors: Vendors,
    val userId: String,
    val created: String,
    val updated: String,
    val additionalConsent: String,
    val consentString: String,
    val regulation: String,
) {
    data class Ids(val disabled: Set<String>, val enabled: Set<String>)

    data class Purposes(
        val global: Ids,
        val consent: Ids,
        val legitimateInterest: Ids,
        val essential: Set<String>,
    )

    data class Vendors(
        val global: Ids,
        val globalConsent: Ids,
        val globalLegitimateInterest: Ids,
        val consent: Ids,
        val legitimateInterest: Ids,
    )
}
