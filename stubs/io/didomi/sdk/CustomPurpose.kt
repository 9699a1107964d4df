// Stand-in for the Didomi SDK's io.didomi.sdk.CustomPurpose: not served by the registry.
// A purpose defined in the app's didomi_config.json ("app.customPurposes"), names translated by language.
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class CustomPurpose(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: Map<String, String> = emptyMap(),
    @SerializedName("description") val description: Map<String, String> = emptyMap(),
    @SerializedName("type") val type: String? = null,
    @SerializedName("reversePolarity") val reversePolarity: Boolean = false,
)
