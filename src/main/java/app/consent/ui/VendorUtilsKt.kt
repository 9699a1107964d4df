/*
 * Vendor helpers. mergeVendors combines the existing vendor map with Didomi vendors, using
 * resolveIabVendor to match each one through its iab2 namespace. The lookup helpers match a vendor
 * either by id or, for IAB vendors, by iabId. The other extensions test or rewrite purpose lists
 * and storage fields in place.
 */
package app.consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures

// Returns the IAB vendor matching the Didomi vendor's iab2 namespace, clearing that namespace when none matches
private fun resolveIabVendor(existingVendors: Map<String, Vendor>, didomiVendor: Vendor): Vendor? {
    val namespaces = didomiVendor.namespaces ?: return null
    val iab2 = namespaces.iab2 ?: return null
    val existingVendor = existingVendors.findVendorByIdOrIab(iab2)
    if (existingVendor?.isIABVendor != true) {
        // Side effect: the Didomi vendor's iab2 is cleared in place when it points to no IAB
        // vendor.
        namespaces.iab2 = null
        return null
    }
    return existingVendor
}

/**
 * A matched IAB vendor is stored under the Didomi id, and its old map key is dropped from the
 * output. For example, an existing "42" matched by Didomi vendor "acme" ends up only under "acme",
 * with iabId "42". Unmatched Didomi vendors are kept with their purposes filtered, and all other
 * existing entries are copied unchanged.
 */
fun Map<String, Vendor>.mergeVendors(
    availablePurposes: Map<String, Purpose>,
    didomiVendors: kotlin.collections.Collection<Vendor>
): Map<String, Vendor> {
    val replacedIds = mutableListOf<String>()
    val result = mutableMapOf<String, Vendor>()

    for (didomiVendor in didomiVendors) {
        val iabVendor = resolveIabVendor(this, didomiVendor)
        if (iabVendor != null) {
            // The vendor was already merged, so iabId is its old key and it must not be renamed
            // again.
            if (iabVendor.id == didomiVendor.id && iabVendor.iabId != null) {
                replacedIds.add(iabVendor.iabId!!)
            } else {
                replacedIds.add(iabVendor.id)
                iabVendor.applyDidomiVendor(didomiVendor)
            }
            result[didomiVendor.id] = iabVendor
        } else {
            didomiVendor.filterAvailablePurposes(availablePurposes)
            result[didomiVendor.id] = didomiVendor
        }
    }

    // This pass comes after the Didomi loop, so an existing entry with the same key as a stored
    // Didomi vendor overwrites it, unless that key was replaced.
    for ((id, vendor) in this) {
        if (!replacedIds.contains(id)) {
            result[id] = vendor
        }
    }

    return result
}

fun Vendor.applyDidomiVendor(didomiVendor: Vendor) {
    // iabId must be saved before id is overwritten, or the IAB id would be lost.
    this.iabId = this.id
    this.id = didomiVendor.id
    this.namespace = didomiVendor.namespace
    this.namespaces = didomiVendor.namespaces
}

fun Vendor.applyDeviceStorageDisclosures(disclosures: DeviceStorageDisclosures?) {
    setDeviceStorageDisclosureComplete(true)
    setDeviceStorageDisclosures(disclosures)
}

fun Vendor.filterAvailablePurposes(availablePurposes: Map<String, Purpose>) {
    // Keeps only purpose ids found in availablePurposes. Special, essential and feature ids are
    // left as they are.
    purposeIds = purposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
    legIntPurposeIds = legIntPurposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
}

fun Vendor.hasAnyPurpose(): Boolean {
    return purposeIds.isNotEmpty() || legIntPurposeIds.isNotEmpty() ||
            specialPurposeIds.isNotEmpty() || essentialPurposeIds.isNotEmpty() ||
            featureIds.isNotEmpty() || specialFeatureIds.isNotEmpty()
}

/**
 * True only when consent and legitimate interest lists are empty and at least one essential
 * purpose exists.
 */
fun Vendor.hasOnlyEssentialPurposes(): Boolean {
    return purposeIds.isEmpty() && legIntPurposeIds.isEmpty() &&
            essentialPurposeIds.isNotEmpty()
}

fun kotlin.collections.Collection<Vendor>.containsVendor(id: String): Boolean {
    return findVendor(id) != null
}

fun Map<String, Vendor>.containsVendorById(id: String?): Boolean {
    return findVendorByIdOrIab(id) != null
}

fun kotlin.collections.Collection<Vendor>.findVendor(id: String): Vendor? {
    for (vendor in this) {
        // An iabId match counts only for IAB vendors, while an id match counts for any vendor.
        if (vendor.id == id || (vendor.isIABVendor && vendor.iabId == id)) {
            return vendor
        }
    }
    return null
}

fun Map<String, Vendor>.findVendorByIdOrIab(id: String?): Vendor? {
    return this[id] ?: this.values.firstOrNull { it.isIABVendor && it.iabId == id }
}

fun Vendor.hasNoPurposes(): Boolean {
    return purposeIds.isEmpty() && legIntPurposeIds.isEmpty() &&
            essentialPurposeIds.isEmpty()
}

val Vendor.hasOnlyLegIntPurposes: Boolean
    get() = hasLegIntPurposeIds && !hasPurposeIds

val Vendor.usesStorageAccess: Boolean
    get() = cookieMaxAgeSeconds != null || usesNonCookieAccess

val Vendor.hasDeviceStorage: Boolean
    get() = usesStorageAccess || deviceStorageDisclosureUrl != null

private val Vendor.hasPurposeIds: Boolean
    get() = purposeIds.isNotEmpty()

private val Vendor.hasLegIntPurposeIds: Boolean
    get() = legIntPurposeIds.isNotEmpty()
