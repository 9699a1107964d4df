/*
 * Holds the configuration lists as Gson deserializes them, all nullable. It exposes them through
 * ConsentConfig as converted values built lazily on first read. A null list becomes an empty list,
 * and null languages become a default Languages.
 */
package app.consent.ui

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * The TCF configuration data object represents the object model coming from the SDK configuration file
 * supporting the IAB Europe Transparency and Consent Framework Version 2.
 */
data class TcfConfiguration(
    @SerializedName("purposes")
    private val internalPurposes: List<InternalPurpose>? = null,
    @SerializedName("vendors")
    private val internalVendors: List<InternalVendor>? = null,
    @SerializedName("specialFeatures")
    private val internalSpecialFeatures: List<InternalPurpose>? = null,
    @SerializedName("languages")
    private val internalLanguages: ConsentConfig.Languages? = null,
    @SerializedName("gdprCountryCodes")
    private val internalGdprCountryCodes: List<String>? = null
) : ConsentConfig {
    /**
     * Converted once on first access and then cached. A missing purposes list yields an empty
     * list, not null.
     */
    override val purposes: List<Purpose> by lazy { internalPurposes?.toPurposes() ?: emptyList() }
    override val vendors: List<Vendor> by lazy { internalVendors?.toVendors() ?: emptyList() }
    override val specialFeatures: List<SpecialFeature> by lazy { internalSpecialFeatures?.toSpecialFeatures() ?: emptyList() }
    override val languages by lazy { internalLanguages ?: ConsentConfig.Languages() }
    override val translationsMap: Map<String,String> = mutableMapOf()
    /**
     * Returned as the gdprCountryCodes list itself, or an empty list when that list is absent.
     */
    override val supportedLanguages: List<String> by lazy { internalGdprCountryCodes ?: emptyList() }
    override val labels : Map<String,String> = mutableMapOf()

    /**
     * Prints only the raw constructor fields, so calling it does not trigger any of the lazy
     * conversions.
     */
    override fun toString(): String =
        "SDKConfigurationTCFV2(internalPurposes=" + internalPurposes + ", internalVendors=" + internalVendors +
            ", internalSpecialFeatures=" + internalSpecialFeatures + ", internalLanguages=" + internalLanguages +
            ", internalGdprCountryCodes=" + internalGdprCountryCodes + ")"
}
