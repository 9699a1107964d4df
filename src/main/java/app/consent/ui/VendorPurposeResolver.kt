/*
 * Derives the purposes, vendors, features and restrictions for consent from the loaded
 * configuration. getAvailablePurposes merges master purposes with validated custom purposes and
 * special features. getAvailableVendors combines three vendor collections keyed by id, and
 * filterVendors narrows them to the required set. From that set, getVendorPurposes, getFeatures
 * and getSpecialPurposes collect what those vendors use. getVendorPurposes sets flags on the
 * Purpose objects held in the map it receives, so those changes are visible to every holder of
 * that map.
 */
package app.consent.ui

import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.SpecialPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.regex.Pattern

internal object VendorPurposeResolver {

    fun buildConsentData(
        configurationRepository: ConfigLoader,
        availablePurposes: Map<String, Purpose>,
        requiredVendors: MutableSet<Vendor>
    ): List<PublisherRestriction> =
        ConsentBuilder(
            configurationRepository.appConfig.app.vendors.iab.restrictions,
            configurationRepository.iabConfig,
            availablePurposes,
            requiredVendors
        ).let {
            // Restrictions are applied to the vendors before the builder's restriction list is
            // read and returned.
            it.applyToVendors()
            it.restrictions
        }

    fun getAvailablePurposes(
        configurationRepository: ConfigLoader,
        languagesHelper: TranslationManager
    ): Map<String, Purpose> {
        // Master purposes are keyed by id; a custom purpose with the same id replaces its master
        // purpose at putAll.
        val purposes: MutableMap<String, Purpose> =
            configurationRepository.requireMasterConfig().purposes.associateBy { it.id }
                .toMutableMap()
        // Accepts letters of either case, digits, hyphens and underscores: "my_purpose-1" passes,
        // while "my purpose" fails and is logged and dropped.
        val customPurposeRegex = Pattern.compile("^[A-Za-z0-9-_]+\$")
        // When personalDataEnabled is off, custom purposes that are personal-data purposes are
        // removed before validation.
        val customPurposes: Map<String, Purpose> = configurationRepository.appConfig.app.customPurposes
            .filterNot { purpose ->
                !configurationRepository.appConfig.featureFlags.personalDataEnabled && purpose.isPersonalDataPurpose()
            }
            .mapNotNull { purpose ->
                if (!customPurposeRegex.matcher(purpose.id).matches()) {
                    Log.e("The custom purpose ID " + purpose.id + " is invalid. It must be a lowercase string with only alphabetical characters, numbers, - or _ ([a-z0-9-_)])")
                    null
                } else {
                    // The name and description are translated, the type and reversePolarity are
                    // copied, and the remaining arguments are fixed as shown.
                    Purpose(
                        purpose.id,
                        null,
                        languagesHelper.getCustomTranslation(purpose.name),
                        languagesHelper.getCustomTranslation(purpose.description),
                        "",
                        false,
                        false,
                        false,
                        false,
                        purpose.type,
                        purpose.reversePolarity
                    )
                }
            }.associateBy { it.id }

        purposes.putAll(customPurposes)
        // Special features from the master configuration are added on top of the merged purposes.
        return purposes.specialFeaturesToMap(configurationRepository.requireMasterConfig().specialFeatures)
    }

    fun getAvailableVendors(
        availablePurposes: Map<String, Purpose>,
        iabVendors: Collection<Vendor>,
        didomiVendors: Collection<Vendor>,
        customVendors: Collection<Vendor>
    ): Map<String, Vendor> {
        // A LinkedHashMap keeps the IAB vendors in their given order, and a later vendor with the
        // same id overwrites an earlier one.
        val iabAndCustomVendorList: MutableMap<String, Vendor> = LinkedHashMap()
        iabVendors.forEach { vendor ->
            vendor.filterAvailablePurposes(availablePurposes)
            iabAndCustomVendorList[vendor.id] = vendor
        }

        // The other vendor list is merged next. Custom vendors go in last, so they replace any
        // entry with the same id.
        val combinedVendorsList = iabAndCustomVendorList.mergeVendors(availablePurposes, didomiVendors)
            .toMutableMap()
        customVendors.forEach { customVendor ->
            customVendor.filterAvailablePurposes(availablePurposes)
            combinedVendorsList[customVendor.id] = customVendor
        }
        return combinedVendorsList
    }

    fun getFeatures(
        configurationRepository: ConfigLoader,
        requiredVendors: MutableSet<Vendor>
    ): MutableSet<Feature> {
        // Feature ids are deduplicated across vendors, and ids missing from iabConfig are dropped
        // by mapNotNull.
        val features = requiredVendors.flatMap { it.featureIds }.toSet()
        return features.mapNotNull { id ->
            configurationRepository.iabConfig.features[id]?.toFeature()
        }.toMutableSet()
    }

    fun filterVendors(
        availableVendors: Map<String, Vendor>,
        iabVendors: AppConfiguration.App.Vendors.IABVendors,
        didomiVendorsID: Set<String>,
        customVendors: Set<Vendor>
    ): MutableSet<Vendor> {
        val vendorSet = mutableSetOf<Vendor>()

        // With all set, every IAB vendor is kept unless its id or its iabId appears in exclude.
        // Otherwise the include ids are resolved by id or IAB id, and only the vendor id is
        // checked against exclude.
        if (iabVendors.all) {
            vendorSet.addAll(
                availableVendors.values
                    .filter { it.isIABVendor() }
                    .filterNot { vendor ->
                        iabVendors.exclude.contains(vendor.id)
                                || vendor.iabId?.let { iabVendors.exclude.contains(it) } == true
                    }
            )
        } else {
            vendorSet.addAll(
                iabVendors.include.mapNotNull { id ->
                    availableVendors.findVendorByIdOrIab(id)
                }.filter { !iabVendors.exclude.contains(it.id) }
            )
        }

        // Ids that are not among the available vendors are skipped.
        vendorSet.addAll(didomiVendorsID.mapNotNull { availableVendors[it] })

        vendorSet.addAll(customVendors)

        return vendorSet.toMutableSet()
    }

    fun getVendorPurposes(
        availablePurposes: Map<String, Purpose>,
        requiredVendors: MutableSet<Vendor>
    ): MutableSet<Purpose> {
        // Declared as var because withVendorSpecialFeatures returns a new set each iteration.
        var mutableSet: MutableSet<Purpose> = mutableSetOf()
        for (vendor in requiredVendors) {
            // The flags are set on the shared instances in availablePurposes, not on copies. For
            // example, purpose "1" listed in both purposeIds and legIntPurposeIds ends with
            // consent and legitimateInterest both true, and appears once in the set.
            val purposesMutableList: MutableList<Purpose> = vendor.purposeIds
                .filter { availablePurposes.containsKey(it) }
                .mapNotNull { id ->
                    availablePurposes[id]?.apply { consent = true }
                }
                .toMutableList()

            mutableSet.addAll(purposesMutableList)

            val legitimatePurposesMutableList: MutableList<Purpose> = vendor.legIntPurposeIds
                .filter { availablePurposes.containsKey(it) }
                .mapNotNull { id ->
                    availablePurposes[id]?.apply { legitimateInterest = true }
                }
                .toMutableList()
            mutableSet.addAll(legitimatePurposesMutableList)

            val essentialPurposesMutableList: MutableList<Purpose> = vendor.essentialPurposeIds
                .filter { availablePurposes.containsKey(it) }
                .mapNotNull { id ->
                    availablePurposes[id]?.apply { setEssential(true) }
                }
                .toMutableList()
            mutableSet.addAll(essentialPurposesMutableList)

            // The result replaces the set, so the purposes collected so far are carried through
            // this call.
            mutableSet = mutableSet.withVendorSpecialFeatures(
                availablePurposes, vendor
            )
        }

        return mutableSet
    }

    fun getSpecialPurposes(
        configurationRepository: ConfigLoader,
        requiredVendors: MutableSet<Vendor>
    ): MutableSet<SpecialPurpose> {
        // Same pattern as getFeatures: ids are deduplicated across vendors, and ids unknown to
        // iabConfig are dropped.
        val specialPurposesIds = requiredVendors.flatMap { it.specialPurposeIds }.toSet()
        return specialPurposesIds.mapNotNull { id ->
            configurationRepository.iabConfig.specialPurposes[id]?.toSpecialPurpose()
        }.toMutableSet()
    }

    fun getPurposeCategories(
        spi: SensitivePersonalInformation?,
        availablePersonalDataIds: Set<String>
    ): List<PurposeCategory> = spi?.categories?.filterCategories(availablePersonalDataIds) ?: emptyList()
}
