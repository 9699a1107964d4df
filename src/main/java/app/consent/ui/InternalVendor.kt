/*
 * Holds one vendor as read by Gson. Every field is nullable and defaults to null, so keys missing
 * from the JSON leave nulls. The purpose and legitimate-interest id lists accept either of two
 * JSON key names, and privacyPolicyUrl is read from "policyUrl".
 */
package app.consent.ui

import io.didomi.sdk.models.VendorNamespaces

import com.google.gson.annotations.SerializedName

data class InternalVendor(
    @SerializedName("id") val id: String? = null,
    @SerializedName("iabId") val iabId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("policyUrl") val privacyPolicyUrl: String? = null,
    @SerializedName("namespace") val namespace: String? = null,
    @SerializedName("namespaces") val namespaces: VendorNamespaces? = null,
    @SerializedName(value = "purposes", alternate = ["purposeIds"]) val purposeIds: List<String>? = null,
    @SerializedName("flexiblePurposes") val flexiblePurposeIds: List<String>? = null,
    @SerializedName("specialPurposes") val specialPurposeIds: List<String>? = null,
    @SerializedName(value = "legIntPurposes", alternate = ["legIntPurposeIds"]) val legIntPurposeIds: List<String>? = null,
    @SerializedName("features") val featureIds: List<String>? = null,
    @SerializedName("specialFeatures") val specialFeatureIds: List<String>? = null,
    @SerializedName("cookieMaxAgeSeconds") val cookieMaxAgeSeconds: Long? = null,
    @SerializedName("usesNonCookieAccess") val usesNonCookieAccess: Boolean? = null,
    @SerializedName("deviceStorageDisclosureUrl") val deviceStorageDisclosureUrl: String? = null,
    @Transient val essentialPurposeIds: List<String>? = null
)
