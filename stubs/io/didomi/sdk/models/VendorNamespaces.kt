// Stand-in for the Didomi SDK's io.didomi.sdk.models.VendorNamespaces: not served by the registry.
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName

data class VendorNamespaces(
    @SerializedName("iab2") var iab2: String? = null,
    @SerializedName("num") val num: Int? = null,
)
