// Stand-in for the Didomi SDK's io.didomi.sdk.models.GoogleConfig: not served by the registry.
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName

data class GoogleConfig(
    @SerializedName("additionalConsent") val additionalConsent: AdditionalConsent? = null,
) {
    data class AdditionalConsent(
        @SerializedName("positive") val positive: String? = null,
        @SerializedName("negative") val negative: String? = null,
    )
}
