/*
 * Holds enabled and disabled purpose and vendor ids, split into consent and legitimate interest,
 * plus an API event flag and an event action. The default for each id set is empty, and the
 * default event action is null. The companion builds an instance from synced response consents.
 */
package app.consent.ui

import io.didomi.sdk.user.sync.model.ResponseConsents

data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = emptySet(),
    val disabledConsentPurposeIds: Set<String>? = emptySet(),
    val enabledLIPurposeIds: Set<String>? = emptySet(),
    val disabledLIPurposeIds: Set<String>? = emptySet(),
    val enabledConsentVendorIds: Set<String>? = emptySet(),
    val disabledConsentVendorIds: Set<String>? = emptySet(),
    val enabledLIVendorIds: Set<String>? = emptySet(),
    val disabledLIVendorIds: Set<String>? = emptySet(),
    val sendAPIEvent: Boolean = false,
    val eventAction: String? = null,
) {
    companion object {
        /**
         * A null input gives all-default parameters, and each null getter result becomes an empty
         * set, so id sets from this function are never null. sendAPIEvent stays false and
         * eventAction stays null. Direct constructor callers can still pass null sets.
         */
        fun fromResponseConsents(syncConsents: ResponseConsents?): UserStatusParameters {
            return syncConsents?.let {
                UserStatusParameters(
                    enabledConsentPurposeIds = it.getEnabledPurposes() ?: emptySet(),
                    disabledConsentPurposeIds = it.getDisabledPurposes() ?: emptySet(),
                    enabledLIPurposeIds = it.getEnabledLiPurposes() ?: emptySet(),
                    disabledLIPurposeIds = it.getDisabledLiPurposes() ?: emptySet(),
                    enabledConsentVendorIds = it.getEnabledVendors() ?: emptySet(),
                    disabledConsentVendorIds = it.getDisabledVendors() ?: emptySet(),
                    enabledLIVendorIds = it.getEnabledLiVendors() ?: emptySet(),
                    disabledLIVendorIds = it.getDisabledLiVendors() ?: emptySet()
                )
            } ?: UserStatusParameters()
        }
    }
}
