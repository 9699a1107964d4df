/*
 * Holds a TCF v2 vendor list as Gson reads it from JSON and exposes it through the
 * IabConfiguration interface. Raw fields mirror the JSON keys, and each getter reads a derived
 * value built from one of them. The vendor count is not read from JSON: it is set from outside
 * through notifyPolicyUpdate.
 */
package app.consent.ui

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Vendor
import java.util.Date

/**
 * Gson fills these nullable fields from the vendor-list JSON. Each getter falls back to an empty
 * map, 0, or 2 for the policy version, so callers never receive null.
 */
internal data class IABConfigurationTCFV2(
    @SerializedName("vendorListVersion")
    private val internalVersion: Int? = null,
    @SerializedName("lastUpdated")
    private val lastUpdated: String? = null,
    @SerializedName("features")
    private val internalFeatures: Map<String, InternalPurpose>? = null,
    @SerializedName("purposes")
    val internalPurposes: Map<String, InternalPurpose>? = null,
    @SerializedName("specialFeatures")
    val internalSpecialFeatures: Map<String, InternalPurpose>? = null,
    @SerializedName("vendors")
    private val internalVendors: Map<String, InternalVendor>? = null,
    @SerializedName("specialPurposes")
    private val internalSpecialPurposes: Map<String, InternalPurpose>? = null,
    @SerializedName("tcfPolicyVersion")
    private val internalTcfPolicyVersion: Int? = null
) : IabConfiguration {

    override fun getTcfPolicyVersion(): Int = internalTcfPolicyVersion ?: 2

    @Transient private val version: Lazy<Int> = lazy {
        internalVersion ?: 0
    }

    @Transient private val features: Lazy<Map<String, InternalPurpose>> = lazy {
        internalFeatures ?: emptyMap()
    }

    /**
     * Vendors are converted with toVendor once, on the first getVendors call, so later calls
     * return the same map.
     */
    @Transient private val vendors: Lazy<Map<String, Vendor>> = lazy {
        internalVendors?.mapValues { (_, vendorV2) ->
            vendorV2.toVendor()
        } ?: emptyMap()
    }

    @Transient private val purposes: Lazy<Map<String, InternalPurpose>> = lazy {
        internalPurposes ?: emptyMap()
    }

    @Transient private val specialFeatures: Lazy<Map<String, InternalPurpose>> = lazy {
        internalSpecialFeatures ?: emptyMap()
    }

    @Transient private val specialPurposes: Lazy<Map<String, InternalPurpose>> = lazy {
        internalSpecialPurposes ?: emptyMap()
    }

    @Transient private val lastUpdatedDate: Lazy<Date?> = lazy {
        parseLastUpdatedDate(this)
    }

    /**
     * Not part of the JSON, so it reads 0 until notifyPolicyUpdate stores a count.
     */
    @Transient private var vendorCount: Int = 0
    override fun notifyPolicyUpdate(vendorsCount: Int) {
        vendorCount = vendorsCount;
    }

    override fun getVendorCount(): Int = vendorCount

    override fun getVersion(): Int = version.value

    override fun getFeatures(): Map<String, InternalPurpose> {
        return features.value
    }

    override fun getSpecialFeatures(): Map<String, InternalPurpose> {
        return specialFeatures.value
    }

    override fun getVendors(): Map<String, Vendor> {
        return vendors.value
    }

    override fun getPurposes(): Map<String, InternalPurpose> {
        return purposes.value
    }

    override fun getSpecialPurposes(): Map<String, InternalPurpose> {
        return specialPurposes.value
    }

    /**
     * Returns the raw string from JSON, unparsed and possibly null.
     */
    override fun getLastUpdated(): String? {
        return lastUpdated
    }
}
