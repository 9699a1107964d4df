// Stand-in for the Didomi SDK's io.didomi.sdk.models.DeviceStorageDisclosure(s): not served by the registry.
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName

data class DeviceStorageDisclosure(
    @SerializedName("identifier") val identifier: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("maxAgeSeconds") val maxAgeSeconds: Long? = null,
    @SerializedName("domain") val domain: String? = null,
    @SerializedName("purposes") val purposes: List<Int>? = null,
    @SerializedName("didomiPurposes") val didomiPurposes: List<String>? = null,
) {
    fun isValid(): Boolean = !identifier.isNullOrBlank() && !type.isNullOrBlank()
}

data class DeviceStorageDisclosures(
    @SerializedName("disclosures") val disclosuresList: List<DeviceStorageDisclosure>? = null,
) {
    fun isValid(): Boolean = disclosuresList?.all { it.isValid() } ?: false
}
