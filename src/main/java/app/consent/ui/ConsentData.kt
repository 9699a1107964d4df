package app.consent.ui

import io.didomi.sdk.Vendor

// Access to the consent notice configuration: metadata, purposes and vendors.
interface ConsentData {

    // Metadata of the configuration.
    val lastUpdated: String
    val version: Int
    val tcfPolicyVersion: Int
    // Purpose, feature and vendor collections.
    val purposes: Map<String, InternalPurpose>
    val legIntPurposes: Map<String, InternalPurpose>
    val features: Map<String, InternalPurpose>
    val specialPurposes: Map<String, InternalPurpose>
    /**
     * Vendors keyed by string, like the purpose and feature maps.
     */
    val vendors: Map<String, Vendor>
    val vendorCount: Int

    /**
     * Takes an Int version, the same type as version and tcfPolicyVersion.
     */
    fun notifyPolicyUpdate(version: Int)
}
