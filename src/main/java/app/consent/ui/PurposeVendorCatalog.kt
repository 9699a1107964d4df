/*
 * Builds all purpose and vendor data for the consent UI once, at construction, from the config
 * loader. It takes purposes by ID and the available vendors, then a filtered set chosen from the
 * app's IAB, Didomi and custom vendor lists. From that it keeps the visible vendors that have a
 * purpose, and then the purposes, features and special purposes those vendors use. Each step feeds
 * the next, so property declaration order matters. The init block then applies custom names and
 * IAB translations in place on the shared objects. Query methods read these sets; markEssential
 * mutates the visible vendors' purpose lists.
 */
package app.consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.SpecialPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

class PurposeVendorCatalog(
    private val configRepository: ConfigLoader,
    private val languagesHelper: TranslationManager,
    private val purposesRepository: PurposesRepository,
) {

    /**
     * Custom vendors from the app config, converted once and shared by the vendor-map and
     * filtering steps below.
     */
    private val declaredVendorSet: Set<Vendor> = configRepository
        .appConfig
        .app
        .vendors.custom
        .toVendors().toSet()
    /**
     * Properties initialise in declaration order and each step below reads the ones above, so
     * moving a declaration ahead of its inputs would make it read null.
     */
    private val purposesById: Map<String, Purpose> =
        VendorPurposeResolver.getAvailablePurposes(configRepository, languagesHelper)
    private val vendorsById: Map<String, Vendor> = VendorPurposeResolver.getAvailableVendors(
        availablePurposes = purposesById,
        iabVendors = configRepository.getIabConfig().getVendors().values,
        didomiVendors = configRepository.requireMasterConfig().vendors,
        customVendors = declaredVendorSet,
    )
    /**
     * Vendors selected from the full map by the app's IAB, Didomi and custom vendor lists;
     * consentVendors and visibleVendors both derive from this set.
     */
    private val filteredVendors: MutableSet<Vendor> = VendorPurposeResolver.filterVendors(
        availableVendors = vendorsById,
        iabVendors = configRepository.appConfig.app.vendors.iab,
        didomiVendorsID = configRepository.appConfig.app.vendors.didomi,
        customVendors = declaredVendorSet,
    )
    private val consentVendors: List<PublisherRestriction> =
        VendorPurposeResolver.buildConsentData(configRepository, purposesById, filteredVendors)
    /**
     * Drops vendors without any purpose; most vendor queries and markEssential work on this set.
     */
    private val visibleVendors: MutableSet<Vendor> =
        filteredVendors.filter { it.hasAnyPurpose() }.toMutableSet()
    /**
     * Only purposes used by a visible vendor become active; getPurposeIds and the purpose getters
     * read this set.
     */
    private val activePurposes: Set<Purpose> =
        VendorPurposeResolver.getVendorPurposes(purposesById, visibleVendors)
    private val featureSet: Set<Feature> =
        VendorPurposeResolver.getFeatures(configRepository, visibleVendors)
    private val specialPurposeSet: Set<SpecialPurpose> =
        VendorPurposeResolver.getSpecialPurposes(configRepository, visibleVendors)
    private val purposeCategories: List<PurposeCategory> = VendorPurposeResolver.getPurposeCategories(
        configRepository.appConfig.preferences.sensitivePersonalInformation,
        getPurposeIds(),
    )
    /**
     * Categories are filtered against the active purpose IDs on the first
     * getFilteredPurposeCategories call, then cached.
     */
    private val purposeCategoriesLazy = lazy {
        configRepository.appConfig.preferences.purposeCategories.toMutableList().filterCategories(
            getPurposeIds(),
        )
    }
    /**
     * Computed once from the state at construction; later markEssential calls leave these sets
     * unchanged.
     */
    private val requiredIds = RequiredIds(
        consentPurposes = getConsentPurposeIds(),
        legIntPurposes = getLegIntPurposeIds(),
        consentVendors = getVendorIdsWithPurposes(),
        legIntVendors = getLegIntPurposeVendorIds(),
    )

    /**
     * Runs after every property initialiser above, so applyIabDetails can already reach featureSet
     * and specialPurposeSet.
     */
    init {
        applyCustomPurposes()
    }

    private fun applyIabDetails() {
        // Without loaded translations nothing is changed.
        val translations = purposesRepository.translations ?: return
        purposesById.values
            .filter { !it.getIabId().isNullOrEmpty() }
            .forEach { purpose ->
                val iabId = purpose.getIabId()
                // Special features and regular purposes take their text from separate maps keyed
                // by IAB id, so the map is chosen by purpose kind; a missing entry leaves the
                // purpose as it was.
                val translation = if (purpose.isSpecialFeature()) {
                    translations.specialFeatures[iabId]
                } else {
                    translations.purposes[iabId]
                }
                translation?.let { purpose.applyTranslation(it) }
            }
        featureSet.applyTranslations(translations.features)
        specialPurposeSet.applyTranslations(translations.specialPurposes)
    }

    fun getVendorIds(): Set<String> = visibleVendors.map { it.getId() }.toSet()

    fun getLegIntVendors(): Set<Vendor> = visibleVendors
        .filter { it.getLegIntPurposeIds().isNotEmpty() }
        .toSet()

    fun getConsentVendorIds(): Set<String> = visibleVendors
        .filter { it.hasOnlyEssentialPurposes() }
        .map { it.getId() }
        .toSet()

    fun getLegIntVendorIds(): Set<String> = visibleVendors
        .filter { it.hasNoPurposes() }
        .map { it.getId() }
        .toSet()

    // Replaces names and descriptions of configured custom purposes, then applies the IAB translations
    fun applyCustomPurposes() {
        // Custom purposes whose id is not among the available purposes are skipped.
        configRepository.appConfig.app.customPurposes.forEach { (id, name, description) ->
            val purpose = purposesById[id]
            if (purpose != null) {
                purpose.name = languagesHelper.getCustomTranslation(name)
                purpose.description = languagesHelper.getCustomTranslation(description)
            }
        }
        applyIabDetails()
    }

    fun getVendorMap(): Map<String, Vendor> = vendorsById

    fun getConsentData(): List<PublisherRestriction> = consentVendors

    /**
     * Resolves the vendor's essential purpose IDs to purposes, dropping IDs not found in
     * purposesById.
     */
    fun declaredVendors(vendor: Vendor): Set<Purpose> = vendor.getEssentialPurposeIds()
        .mapNotNull { id -> getPurposeById(id) }
        .toSet()

    fun getPurposesByIds(purposeIds: Set<String>): Set<Purpose> = purposeIds
        .mapNotNull { id -> getPurposeById(id) }
        .toSet()

    fun getPurposeById(id: String): Purpose? = purposesById[id]

    fun getVendorFeatures(vendor: Vendor): Set<DescriptiveItem> {
        val features = mutableSetOf<DescriptiveItem>()
        // Features, special features and special purposes are merged into one set; IDs with no
        // match are dropped by mapNotNull.
        features += vendor.getFeatureIds().mapNotNull { featureById(it) }
        features += vendor.getSpecialFeatureIds().mapNotNull { getSpecialFeature(it) }
        features += vendor.getSpecialPurposeIds().mapNotNull { getSpecialPurposeById(it) }
        return features
    }

    fun getVendorsByIds(vendorIds: Set<String>): Set<Vendor> = vendorIds
        .mapNotNull { id -> getVendorById(id) }
        .toSet()

    /**
     * Special features are looked up separately by getSpecialFeature, so they are excluded here
     * and only a regular purpose can match the IAB id.
     */
    fun getPurposeByIabId(iabId: String): Purpose? {
        return purposesById.values
            .filter { !it.isSpecialFeature() }
            .firstOrNull { it.getIabId() == iabId }
    }

    /**
     * Flags each purpose essential and moves its ID out of every visible vendor's consent and
     * legitimate-interest lists into its essential list. For example, a vendor with purposes
     * {p1,p2} and leg-int {p2} ends, after marking p2, with purposes {p1} and leg-int {}, and p2
     * is added to essential by a single add call.
     */
    fun markEssential(essentialPurposes: Set<Purpose>) {
        essentialPurposes.forEach { purpose ->
            purpose.setEssential(true)
            val purposeId = purpose.id
            visibleVendors.forEach { vendor ->
                val removedFromRegular = vendor.getPurposeIds().remove(purposeId)
                val removedFromLegInt = vendor.getLegIntPurposeIds().remove(purposeId)
                if (removedFromRegular || removedFromLegInt) {
                    vendor.getEssentialPurposeIds().add(purposeId)
                }
            }
        }
    }

    fun getPurposeIds(): Set<String> = activePurposes.map { it.id }.toSet()

    fun getConsentNotEssentialPurposes(): Set<Purpose> = activePurposes
        .filter { it.isConsentNotEssential() }
        .toSet()

    fun getConsentPurposeIds(): Set<String> = getConsentNotEssentialPurposes()
        .map { it.id }
        .toSet()

    fun getLegIntPurposeIds(): Set<String> = getLegIntNotEssentialPurposes()
        .map { it.id }
        .toSet()

    fun getLegIntNotEssentialPurposes(): Set<Purpose> = activePurposes
        .filter { it.isLegitimateInterestNotEssential() }
        .toSet()

    fun getVendorIdsWithPurposes(): Set<String> = getVendorsWithPurposes()
        .map { it.getId() }
        .toSet()

    fun getLegIntPurposeVendorIds(): Set<String> = getLegIntVendors()
        .map { it.getId() }
        .toSet()

    fun getVendors(): Set<Vendor> = visibleVendors

    fun getVendorsWithPurposes(): Set<Vendor> = visibleVendors
        .filter { it.getPurposeIds().isNotEmpty() }
        .toSet()

    /**
     * Matches on IAB id rather than internal id, and only among special features.
     */
    private fun getSpecialFeature(id: String): Purpose? = purposesById.values
        .firstOrNull { it.isSpecialFeature() && it.getIabId() == id }

    fun featureById(id: String): Feature? = featureSet
        .firstOrNull { it.id == id }

    fun getPurposes(): Set<Purpose> = activePurposes

    fun getFilteredPurposeCategories(): List<PurposeCategory> = purposeCategoriesLazy.value

    fun features(): Set<DescriptiveItem> = specialPurposeSet + featureSet

    fun getRequiredIds(): RequiredIds = requiredIds

    fun getSpecialPurposeById(id: String): SpecialPurpose? = specialPurposeSet
        .firstOrNull { it.id == id }

    fun getVendorById(id: String): Vendor? = vendorsById.findVendorByIdOrIab(id)
}
