/*
 * Turns configured publisher restrictions into PublisherRestriction objects, then edits the
 * purpose lists of the required vendors to match them. Construction passes each config entry
 * through the companion factory. The factory checks the purpose, the restriction type and the
 * vendor list, and drops invalid entries with a log. For each entry it keeps, it fills two sets:
 * vendorIds holds the string ids of required vendors to edit, and tcStringVendorIds holds numeric
 * ids for the TC string. applyToVendors then mutates each matching Vendor through
 * applyRestriction. Every restriction is built from unmodified vendor state, because the property
 * initializer runs before applyToVendors can be called.
 */
package app.consent.ui

import app.consent.ui.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors.VendorType as RestrictionVendorType
import com.iabtcf.v2.RestrictionType
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

/**
 * Builds publisher restrictions from the configuration and applies them to the required vendors.
 */
class ConsentBuilder(
    configRestrictions: List<AppConfiguration.App.Vendors.IABVendors.PublisherRestriction>?,
    private val iabConfiguration: IabConfiguration,
    private val availablePurposes: Map<String, Purpose>,
    private val requiredVendors: Set<Vendor>,
) {


    /** List of [PublisherRestriction] built from the [AppConfiguration.App.Vendors.IABVendors.PublisherRestriction] list. */
    val restrictions: List<PublisherRestriction> =
        configRestrictions?.mapNotNull {
            // Invalid entries come back as null and mapNotNull drops them, so restrictions holds
            // only usable restrictions; a null config list yields an empty list.
            RestrictionFactory.buildPublisherRestriction(iabConfiguration.vendorCount, availablePurposes, requiredVendors, it)
        } ?: emptyList()

    /**
     * Apply the restrictions built from the publisher [PublisherRestriction] items to the end [Vendor] objects.
     */
    fun applyToVendors() {
        // Restrictions are applied in list order, and each one mutates the shared Vendor objects.
        // A vendor targeted by two restrictions is therefore edited twice, the second time seeing
        // the result of the first.
        restrictions.forEach { p ->
            p.vendorIds?.forEach loop@{ id ->
                val vendor = requiredVendors.findVendor(id) ?: return@loop
                // The skip on a null lookup means that a string id left in vendorIds without a
                // matching required vendor is ignored here rather than failing.
                RestrictionFactory.applyRestriction(vendor, p)
            }
        }
    }

    /**
     * Internal factory to transform configuration of type [AppConfiguration.App.Vendors.IABVendors.PublisherRestriction] into
     * objects of type [PublisherRestriction]
     */
    companion object RestrictionFactory {

        /**
         * Converts a [AppConfiguration.App.Vendors.IABVendors.PublisherRestriction] from
         * a configuration to a [PublisherRestriction]
         */
        private fun buildPublisherRestriction(
            maxVendorId: Int,
            availablePurposes: Map<String, Purpose>,
            requiredVendors: Set<Vendor>,
            configPublisherRestriction: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction
        ): PublisherRestriction? {
            // Validation runs in a fixed order, and the first failure returns null: purpose
            // lookup, TCF id, restriction type, vendor block, then the vendor-type checks in
            // applyVendorRestriction.
            val purposeId = configPublisherRestriction.purposeId
            val forPurpose = availablePurposes[purposeId]
            if (forPurpose == null) {
                Log.e("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }

            // A purpose without a numeric IAB id cannot be encoded in the TC string, so the whole
            // restriction is discarded.
            val purposeIabId = parsePurposeId(forPurpose) ?: return null

            // A missing type is passed to parse as an empty string; whatever parse returns must
            // still get through isRestrictionTypeValid, which rejects UNKNOWN.
            val restrictionType = AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.parse(configPublisherRestriction.restrictionType.orEmpty())
            if (!isRestrictionTypeValid(forPurpose, restrictionType)) {
                return null
            }

            val restrictionVendors = configPublisherRestriction.vendors
            if (restrictionVendors == null) {
                Log.e("No Vendor information for publisher restriction ${configPublisherRestriction.id}")
                return null
            }

            // For 'allow', the listed vendors are the ones exempt from the purpose, so the
            // restriction is inverted: it targets every other vendor as NOT_ALLOWED.
            val excludeVendorsFromList =
                restrictionType == AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.ALLOW

            val restriction =
                createRestrictionObject(
                    purposeId ?: "",
                    purposeIabId,
                    forPurpose.isSpecialFeature,
                    restrictionType
                )
                    ?: return null

            return applyVendorRestriction(
                restriction,
                requiredVendors,
                maxVendorId,
                configPublisherRestriction.id.orEmpty(),
                excludeVendorsFromList,
                forPurpose,
                restrictionVendors
            )
        }

        /**
         * Fills the vendorIds and tcStringVendorIds of the restriction in place and returns the
         * same object, or null when the vendor block cannot produce any targeted vendor.
         */
        private fun applyVendorRestriction(
            restriction: PublisherRestriction,
            requiredVendors: Set<Vendor>,
            maxVendorId: Int,
            id: String,
            excludeVendorsFromList: Boolean,
            forPurpose: Purpose,
            restrictionVendors: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors?
        ): PublisherRestriction? {
            if (restrictionVendors == null) {
                Log.e("No Vendor information for publisher restriction $id")
                return null
            }
            // An 'allow' restriction for all vendors would exempt everyone and leave nothing to
            // restrict, so it is dropped with a debug log rather than an error.
            if (excludeVendorsFromList && restrictionVendors.vendorType == RestrictionVendorType.ALL) {
                Log.d(
                    "Ignored restriction of type 'allow' with vendors type 'all' for purpose ${forPurpose.id}"
                )
                return null
            }

            // Special features accept only 'all'. Because of this check, addVendors and its
            // applicability test only ever see restrictions that are not special features.
            if (forPurpose.isSpecialFeature && restrictionVendors.vendorType != RestrictionVendorType.ALL) {
                Log.e(
                    "Invalid restriction vendors type ${restrictionVendors.vendorType} for purpose ${forPurpose.id}: Only vendor restriction 'all' is valid for special features"
                )
                return null
            }

            when (restrictionVendors.vendorType) {
                // Special case to handle 'all' restrictions.
                RestrictionVendorType.ALL -> {
                    // Every required vendor is kept, and every vendor id up to the maximum is encoded.
                    restriction.vendorIds = requiredVendorIdsExcept(requiredVendors)
                    // For example, with maxVendorId 3 the TC string ids become {1, 2, 3} whatever
                    // the required vendors are.
                    restriction.tcStringVendorIds = allVendorIds(maxVendorId)
                }

                // Default case
                RestrictionVendorType.LIST -> {
                    if (excludeVendorsFromList) {
                        restriction.vendorIds =
                            requiredVendorIdsExcept(requiredVendors, restrictionVendors.ids)
                        restriction.tcStringVendorIds = vendorIdsExcluding(
                            maxVendorId,
                            restrictionVendors.ids.mapNotNull {
                                // A non-numeric id in an allow list is logged and left out of the
                                // exclusion list. It is still excluded from vendorIds by its
                                // string form, but it does not affect the numeric TC string set.
                                try {
                                    it.toInt()
                                } catch (exception: NumberFormatException) {
                                    Log.e(
                                        "Invalid vendor id $it in publisher restriction for purpose ${forPurpose.id}"
                                    )
                                    null
                                }
                            }
                        )
                    } else {
                        // For 'disallow', 'require-consent' and 'require-li' with a vendor list,
                        // only the listed vendors are targeted.
                        addVendors(restriction, requiredVendors, restrictionVendors.ids)
                    }
                }

                else -> {
                    // Any vendor type other than ALL or LIST, including a null one, makes the
                    // entry invalid.
                    Log.e("Invalid restriction vendors type: ${restrictionVendors.vendorType}")
                    return null
                }
            }

            // Log an error and drop the restriction if it has no vendors.
            if (restriction.vendorIds.isNullOrEmpty()) {
                Log.e(
                    "No valid vendor information for publisher restriction $id"
                )
                return null
            }

            return restriction
        }

        /**
         * Creates a [PublisherRestriction] object.
         */
        private fun createRestrictionObject(
            purposeId: String,
            purposeIabId: Int,
            specialFeature: Boolean,
            configRestrictionType: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType
        ): PublisherRestriction? {
            // ALLOW maps to NOT_ALLOWED on purpose: the allow list was already inverted into the
            // vendors that lose the purpose. Any other config type maps to null, and the entry is
            // dropped.
            val type: RestrictionType? = when (configRestrictionType) {
                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.DISALLOW -> RestrictionType.NOT_ALLOWED
                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.ALLOW -> RestrictionType.NOT_ALLOWED
                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.REQUIRE_CONSENT -> RestrictionType.REQUIRE_CONSENT
                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.REQUIRE_LI -> RestrictionType.REQUIRE_LEGITIMATE_INTEREST
                else -> null
            }
            if (type == null) {
                return null
            }
            return PublisherRestriction(
                purposeId,
                purposeIabId,
                specialFeature,
                type
            )
        }

        /**
         * Attempts to parse the specified purposeId as an integer.
         * The purposeId has already been checked to exist within
         * the available purposes at this point.
         */
        private fun parsePurposeId(forPurpose: Purpose): Int? {
            // The caller has already resolved the purpose object, so only the IAB id can be
            // missing or malformed here.
            val purposeIabId = forPurpose.iabId
            if (purposeIabId == null) {
                Log.e(
                    "Purpose ${forPurpose.id} specified in publisher restrictions is not a TCF purpose"
                )
                return null
            }

            try {
                // For example, iabId "3" gives 3, while a value such as "3a" throws
                // NumberFormatException and the restriction is dropped.
                return purposeIabId.toInt()
            } catch (exception: NumberFormatException) {
                Log.e("Error: Purpose iabId $purposeIabId is not an integer")
                return null
            }
        }

        /**
         * Returns "all the vendor ids possible" excluding the specified [excludedVendorIds]
         */
        private fun vendorIdsExcluding(
            maxVendorId: Int, excludedVendorIds: List<Int>
        ): Set<Int> {
            val vendorIds: MutableList<Int> = ArrayList<Int>()
            // The range 1..maxVendorId is inclusive. For example, maxVendorId 5 with excluded [2,
            // 4] yields {1, 3, 5}, and a maxVendorId below 1 yields an empty set.
            for (id in 1..maxVendorId) {
                if (excludedVendorIds.contains(id)) {
                    continue
                }
                vendorIds.add(id)
            }

            return vendorIds.toSet()
        }

        /** Returns the set of required vendor IDs, except the ones specified in [excludedVendorIds] */
        private fun requiredVendorIdsExcept(
            requiredVendors: Set<Vendor>,
            excludedVendorIds: Set<String>? = null
        ): Set<String> {
            val vendorIds: MutableList<String> = ArrayList<String>()
            for (vendor in requiredVendors) {
                // The IAB id is preferred when present, so config ids are matched against the same
                // identifier that findVendor and addVendors use for the TC string.
                val vendorId = vendor.iabId ?: vendor.id
                // A null exclusion set, as in the 'all' case, keeps every required vendor.
                if (excludedVendorIds == null || !excludedVendorIds.contains(vendorId)) {
                    vendorIds.add(vendorId)
                }
            }

            return vendorIds.toSet()
        }

        /**
         * Removes the purpose with given ID (either Consent or Legitimate interest) from the vendor.
         */
        private fun removePurposeId(vendor: Vendor, purposeId: String) {
            // The purpose is removed from both the consent and the legitimate-interest lists,
            // because 'not allowed' forbids either legal basis. Each list is replaced only when it
            // actually contains the id.
            if (vendor.purposeIds.contains(purposeId)) {
                val purposeIds: MutableList<String> = ArrayList<String>()
                for (id in vendor.purposeIds) {
                    if (id != purposeId) {
                        purposeIds.add(id)
                    }
                }
                // The list is reassigned instead of mutated, so the Vendor property setter
                // receives a fresh read-only list.
                vendor.purposeIds = purposeIds.toList()
            }
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                val legIntPurposeIds: MutableList<String> = ArrayList<String>()
                for (id in vendor.legIntPurposeIds) {
                    if (id != purposeId) {
                        legIntPurposeIds.add(id)
                    }
                }
                vendor.legIntPurposeIds = legIntPurposeIds.toList()
            }
        }

        /**
         * Add a [Vendor] list to a [PublisherRestriction].
         */
        private fun addVendors(
            restriction: PublisherRestriction,
            requiredVendors: Set<Vendor>,
            vendorIds: Set<String>
        ) {
            // LinkedHashSet keeps the configuration order and collapses duplicate ids.
            val retainedVendorIds: MutableSet<String> = LinkedHashSet()
            val tcStringVendorIds: MutableSet<Int> = LinkedHashSet()

            vendorIds.forEach { vendorId ->
                // Only add IAB vendors
                val vendor = requiredVendors.findVendor(vendorId) ?: return@forEach
                if (!vendor.isIABVendor) {
                    Log.e("Vendor $vendorId specified in publisher restrictions is not a valid IAB vendor.")
                    return@forEach
                } else {
                    retainedVendorIds.add(vendorId)
                }

                // Only vendors the restriction applies to are encoded in the TC string.
                if (isRestrictionApplicable(vendor, restriction)) {
                    try {
                        // A vendor whose id is not numeric stays in vendorIds and is still edited,
                        // but it is missing from the TC string set.
                        tcStringVendorIds.add(vendorId.toInt())
                    } catch (exception: NumberFormatException) {
                        Log.e(
                            "Vendor ids for publisher restrictions should be numerical values. Invalid value: $vendorId"
                        )
                    }
                }
            }

            restriction.vendorIds = retainedVendorIds
            restriction.tcStringVendorIds = tcStringVendorIds
        }

        /**
         * Is type of restriction valid?
         */
        private fun isRestrictionTypeValid(
            forPurpose: Purpose,
            restrictionType: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType
        ): Boolean {
            // Special features accept only DISALLOW; every other type is rejected for them.
            val isValidType =
                !forPurpose.isSpecialFeature || (restrictionType == AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.DISALLOW)
            if (!isValidType) {
                Log.e(
                    "Invalid restriction type $restrictionType for purpose ${forPurpose.id}: Only 'disallow' type is valid for special features"
                )
                return false
            }

            // The cookies purpose only supports 'allow' and 'disallow' restrictions.
            if (forPurpose.id == "cookies"
                && restrictionType != AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.ALLOW
                && restrictionType != AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.DISALLOW
            ) {
                Log.e(
                    "Invalid restriction type $restrictionType for purpose cookies: Only 'allow' and 'disallow' type are valid for Cookies purpose"
                )
                return false
            }

            // UNKNOWN is what remains when parse does not recognise the configured type.
            if (restrictionType == AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType.UNKNOWN) {
                return false
            }

            return true
        }

        /**
         * Move legitimate interest purpose to the Consent purpose list.
         */
        private fun moveLegIntToConsent(vendor: Vendor, purposeId: String) {
            // If the purpose is not a legitimate-interest purpose of this vendor, nothing changes.
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                val legIntPurposeIds: MutableList<String> = ArrayList()
                for (existingPurposeId in vendor.legIntPurposeIds) {
                    if (existingPurposeId != purposeId) {
                        legIntPurposeIds.add(existingPurposeId)
                    }
                }
                vendor.legIntPurposeIds = legIntPurposeIds.toList()
                // The purpose moves to consent only when it is flexible. For example, with
                // legIntPurposeIds [p, q], flexiblePurposeIds [p] and purposeIds [r], the result
                // is legInt [q] and purposeIds [p, r]. A non-flexible p is simply removed.
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.purposeIds.contains(
                        purposeId
                    )
                ) {
                    // The moved purpose is put first and the existing consent purposes follow.
                    vendor.purposeIds = mutableListOf(purposeId).apply {
                        addAll(vendor.purposeIds)
                    }
                }
            }
        }

        /**
         * Move consent (Flexible purpose) to the Legitimate Interest purpose list.
         */
        private fun moveConsentToLegInt(vendor: Vendor, purposeId: String) {
            if (vendor.purposeIds.contains(purposeId)) {
                val purposeIds: MutableList<String> = ArrayList()
                for (existingPurposeId in vendor.purposeIds) {
                    if (existingPurposeId != purposeId) {
                        purposeIds.add(existingPurposeId)
                    }
                }
                vendor.purposeIds = purposeIds.toList()
                // This mirrors moveLegIntToConsent. A non-flexible consent purpose is only
                // removed, not added to legitimate interest.
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.legIntPurposeIds.contains(
                        purposeId
                    )
                ) {
                    vendor.legIntPurposeIds = mutableListOf(purposeId).apply {
                        addAll(vendor.legIntPurposeIds)
                    }
                }
            }
        }

        /**
         * Remove a special feature by ID.
         */
        private fun removeSpecialFeatureId(vendor: Vendor, featureId: String?) {
            // Special features are matched by the string form of the purpose IAB id, since
            // applyRestriction passes purposeIabId.toString(). The list is rebuilt even when the
            // id is absent.
            val specialFeatureIds: MutableList<String> = ArrayList()
            for (existingFeatureId in vendor.specialFeatureIds) {
                if (existingFeatureId != featureId) {
                    specialFeatureIds.add(existingFeatureId)
                }
            }
            vendor.specialFeatureIds = specialFeatureIds
        }

        /**
         * Apply a [PublisherRestriction] restrictions to a [Vendor].
         */
        fun applyRestriction(vendor: Vendor, restriction: PublisherRestriction) {
            // Applies one of three edits, keyed by the mapped IAB restriction type. Any other
            // RestrictionType leaves the vendor untouched.
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED ->
                    if (restriction.specialFeature) {
                        removeSpecialFeatureId(vendor, restriction.purposeIabId.toString())
                    } else {
                        removePurposeId(vendor, restriction.purposeId)
                    }

                RestrictionType.REQUIRE_CONSENT ->
                    moveLegIntToConsent(vendor, restriction.purposeId)

                RestrictionType.REQUIRE_LEGITIMATE_INTEREST ->
                    moveConsentToLegInt(vendor, restriction.purposeId)

                else ->
                    Unit
            }
        }

        /**
         * Is a [PublisherRestriction] restriction applicable to a [Vendor].
         */
        fun isRestrictionApplicable(vendor: Vendor, restriction: PublisherRestriction): Boolean {
            // Decides whether the restriction would actually change this vendor. addVendors uses
            // this to limit the TC string ids to vendors that are affected.
            val purposeId = restriction.purposeId
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    // A NOT_ALLOWED special feature never counts as applicable here. Those
                    // restrictions are always 'all' and do not pass through addVendors.
                    if (!restriction.specialFeature && (vendor.purposeIds.contains(purposeId) || vendor.legIntPurposeIds.contains(
                            purposeId
                        ))
                    ) {
                        return true
                    }
                }

                RestrictionType.REQUIRE_CONSENT -> {
                    // REQUIRE_CONSENT matters only when the vendor currently uses legitimate
                    // interest for a flexible purpose.
                    if (vendor.legIntPurposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(
                            purposeId
                        )
                    ) {
                        return true
                    }
                }

                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    // REQUIRE_LEGITIMATE_INTEREST matters only when the vendor currently uses
                    // consent for a flexible purpose.
                    if (vendor.purposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(
                            purposeId
                        )
                    ) {
                        return true
                    }
                }

                else -> Unit
            }

            return false
        }

        /**
         * Create a set of all valid vendor IDs
         */
        private fun allVendorIds(maxVendorId: Int): Set<Int> {
            // The range is inclusive: maxVendorId 3 gives {1, 2, 3}, and any value below 1 gives
            // an empty set.
            return (1..maxVendorId).toSet()
        }
    }
}
