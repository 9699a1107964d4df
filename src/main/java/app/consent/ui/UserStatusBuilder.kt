/*
 * Assembles a UserStatus snapshot from the consent token, the vendor catalog and the config.
 * buildUserStatus first computes the consent and the legitimate-interest vendor statuses, then
 * merges them into the global vendor ids. Alongside these it builds the global purpose ids and
 * adds the raw token ids, the user id, the ISO-formatted created and updated times, the legacy
 * string and the regulation. Everything is read from the repositories at call time.
 */
package app.consent.ui

import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.models.UserStatus

internal class UserStatusBuilder(
    private val configurationRepository: ConfigLoader,
    private val consentRepository: ConsentManager,
    private val userRepository: UserIdStore,
    private val vendorRepository: PurposeVendorCatalog
) {

    /**
     * This is a getter, not a stored value: each use asks the repository again, so a single
     * buildUserStatus call reads the token several times.
     */
    private val consentToken: ConsentToken
        get() = consentRepository.getConsentToken()

    /**
     * Merges the consent and legitimate interest vendor statuses: vendors enabled in either one
     * and disabled in neither are enabled, as are the given vendors without consent nor LI
     * purposes. The other vendors with purposes are disabled.
     */
    private fun mergeVendorIds(
        globalConsentVendorStatusIDs: UserStatus.Ids,
        globalLegitimateVendorStatusIDs: UserStatus.Ids,
        vendorsWithNoConsentNorLIPurposes: Set<String>
    ): UserStatus.Ids {
        // Example: consent enabled {a,b}, LI enabled {b,c}, consent disabled {c}, LI disabled {}
        // and extras {d} give {a,b,c}, then {a,b}, then {a,b,d}. The extras are added after the
        // subtractions, so they stay enabled even when disabled elsewhere.
        val enabledVendorIds = globalConsentVendorStatusIDs.enabled
            .plus(globalLegitimateVendorStatusIDs.enabled)
            .subtract(globalConsentVendorStatusIDs.disabled)
            .subtract(globalLegitimateVendorStatusIDs.disabled)
            .plus(vendorsWithNoConsentNorLIPurposes)
        // Disabled holds every vendor with consent or LI purposes that did not end up enabled, so
        // no vendor lands in both sets.
        val disabledVendorIds = vendorRepository.getVendorIdsWithPurposes()
            .plus(vendorRepository.getLegIntPurposeVendorIds())
            .subtract(enabledVendorIds)
        return UserStatus.Ids(disabledVendorIds, enabledVendorIds)
    }

    private fun buildEnabledVendorIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // A vendor is enabled only when the token lists it and its purposes status is ENABLE. The
        // passed-in ids are added unconditionally.
        val enabledVendorIds = consentToken.enabledVendors.keys
            .filter { vendorId ->
                consentRepository.getVendorPurposesStatus(vendorId) == ConsentStatus.ENABLE
            }
            .toSet()
            .union(vendorIDsWithEssentialPurposesOnly)
        // Disabled is limited to vendors with purposes, so a vendor outside both lists is in
        // neither set.
        val disabledVendorIds = vendorRepository.getVendorIdsWithPurposes().subtract(enabledVendorIds)
        return UserStatus.Ids(disabledVendorIds, enabledVendorIds)
    }

    private fun buildLegitimateVendorIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // Same rule as above, but for legitimate interest, checked with getVendorLegitimateStatus.
        val enabledVendorIds = consentToken.enabledLegitimateVendors.keys
            .filter { vendorId ->
                consentRepository.getVendorLegitimateStatus(vendorId) == ConsentStatus.ENABLE
            }
            .toSet()
            .union(vendorIDsWithEssentialPurposesOnly)
        val disabledVendorIds = vendorRepository.getLegIntPurposeVendorIds().subtract(enabledVendorIds)
        return UserStatus.Ids(disabledVendorIds, enabledVendorIds)
    }

    /**
     * Builds the global purpose ids: essential, consented and legitimate interest purposes are
     * enabled, the remaining purposes are disabled.
     *
     */

    private fun buildPurposeIds(): UserStatus.Ids {
        // Example: essential {p1}, token-enabled {p2} and LI-enabled {p3} give enabled {p1,p2,p3}.
        // With catalog ids {p1,p2,p4}, disabled is then {p4}.
        val enabledCustomPurposes =
            consentRepository.essentialPurposeIds
                .union(consentToken.enabledPurposes.keys)
                .union(consentToken.enabledLegitimatePurposes.keys)

        // Enabled ids outside vendorRepository.getPurposeIds() remain listed as enabled.
        val disabledPurposes =
            vendorRepository.getPurposeIds()
                .subtract(enabledCustomPurposes)

        return UserStatus.Ids(disabledPurposes, enabledCustomPurposes)
    }

    fun buildUserStatus(): UserStatus {
        // The consent-vendor ids feed both builders as always enabled. The LI-vendor ids go
        // straight into the merged enabled set without any status check.
        val vendorIDsWithEssentialPurposesOnly = vendorRepository.getConsentVendorIds()
        val vendorsWithNoConsentNorLIPurposes = vendorRepository.getLegIntVendorIds()

        val enabledVendorIds = buildEnabledVendorIds(vendorIDsWithEssentialPurposesOnly)
        val enabledLegitimateVendorIds =
            buildLegitimateVendorIds(vendorIDsWithEssentialPurposesOnly)

        val regulation = configurationRepository.getRegulation()

        return UserStatus(
            UserStatus.Purposes(
                buildPurposeIds(),
                UserStatus.Ids(
                    consentToken.disabledPurposes.keys.toSet(),
                    consentToken.enabledPurposes.keys.toSet()
                ),
                UserStatus.Ids(
                    consentToken.disabledLegitimatePurposes.keys.toSet(),
                    consentToken.enabledLegitimatePurposes.keys.toSet()
                ),
                consentRepository.essentialPurposeIds
            ),
            UserStatus.Vendors(
                mergeVendorIds(
                    globalConsentVendorStatusIDs = enabledVendorIds,
                    globalLegitimateVendorStatusIDs = enabledLegitimateVendorIds,
                    vendorsWithNoConsentNorLIPurposes = vendorsWithNoConsentNorLIPurposes
                ),
                enabledVendorIds,
                enabledLegitimateVendorIds,
                UserStatus.Ids(
                    consentToken.disabledVendors.keys.toSet(),
                    consentToken.enabledVendors.keys.toSet()
                ),
                UserStatus.Ids(
                    consentToken.disabledLegitimateVendors.keys.toSet(),
                    consentToken.enabledLegitimateVendors.keys.toSet()
                )
            ),
            userRepository.userId,
            DateTimeUtils.isoFormatter().format(consentToken.created).orEmpty(),
            DateTimeUtils.isoFormatter().format(consentToken.updated).orEmpty(),
            consentRepository.iabLegacyString.orEmpty(),
            consentRepository.getRequiredIdsPlaceholder().orEmpty(),
            regulation.value
        )
    }
}
