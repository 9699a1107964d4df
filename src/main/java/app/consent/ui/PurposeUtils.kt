/*
 * Extension helpers for purpose collections. They match purposes by id rather than by object, and
 * merge special features into a purpose map.
 */
package app.consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * On a key clash, the converted special feature replaces the existing purpose.
 */
internal fun Map<String, Purpose>.specialFeaturesToMap(specialFeatures: Collection<SpecialFeature>): Map<String, Purpose> {
    return plus(specialFeatures.associate { specialFeature -> specialFeature.id to specialFeature.toPurpose })
}

internal fun Collection<Purpose>.purposeIds(): Set<String> {
    return map { it.id }.toSet()
}

/**
 * Removes the first purpose with the same id and returns false when none matches.
 */
internal fun MutableCollection<Purpose>.removePurposeById(purpose: Purpose): Boolean {
    return find { it.id == purpose.id }?.let { purposeById ->
        remove(purposeById)
    } ?: false

}

internal fun Collection<Purpose>.containsPurposeId(purpose: Purpose?): Boolean {
    return any { it.id == purpose?.id }
}

internal val Purpose.isPersonalData: Boolean
    get() {
        return type == "personalDataType"
    }

/**
 * Each matching purpose from availablePurposes is marked isConsent in place, so the shared object
 * is changed too.
 */
internal fun Collection<Purpose>.withVendorSpecialFeatures(
    availablePurposes: Map<String, Purpose>,
    vendor: Vendor
): MutableSet<Purpose> {
    val purposes = this.toMutableSet()

    for (purposeId in vendor.specialFeatureIds) {
        availablePurposes.forEach { (_, purpose) ->
            if (purpose.iabId == purposeId) {
                purpose.isConsent = true
                purposes.add(purpose)
            }
        }
    }
    return purposes
}
