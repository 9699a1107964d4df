// Stand-in for the Didomi SDK's io.didomi.sdk.config.app.SyncConfiguration: not served by the registry.
package io.didomi.sdk.config.app

import com.google.gson.annotations.SerializedName

data class SyncConfiguration(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("frequency") val frequency: Int = 0,
    @SerializedName("delayNotice") val delayNotice: Boolean = false,
    @SerializedName("timeout") val timeout: Int = 0,
)
