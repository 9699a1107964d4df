/*
 * Converts internal vendor records into the SDK's public Vendor model one to one, keeping the
 * collection's iteration order.
 */
package app.consent.ui

import io.didomi.sdk.Vendor

fun Collection<InternalVendor>.toVendors(): List<Vendor> {
    return map { it.toVendor() }
}

fun InternalVendor.toVendor(): Vendor {
    // Null strings and lists become empty, and the consent, legitimate-interest and essential
    // purpose lists become new mutable lists. A null usesNonCookieAccess becomes false, and the
    // other nullable fields pass through as they are.
    return Vendor(id.orEmpty(),
        name.orEmpty(),
        privacyPolicyUrl.orEmpty(),
        namespace.orEmpty(),
        namespaces,
        purposeIds.orEmpty().toMutableList(),
        legIntPurposeIds.orEmpty().toMutableList(),
        iabId,
        flexiblePurposeIds.orEmpty(),
        specialPurposeIds.orEmpty(),
        featureIds.orEmpty(),
        specialFeatureIds.orEmpty(),
        essentialPurposeIds.orEmpty().toMutableList(),
        cookieMaxAgeSeconds,
        usesNonCookieAccess == true,
        deviceStorageDisclosureUrl)
}
