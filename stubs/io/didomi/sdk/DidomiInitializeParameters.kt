// Stand-in for the Didomi SDK's io.didomi.sdk.DidomiInitializeParameters: not served by the registry.
package io.didomi.sdk

data class DidomiInitializeParameters @JvmOverloads constructor(
    val apiKey: String,
    val localConfigurationPath: String? = null,
    val remoteConfigurationUrl: String? = null,
    val providerId: String = "",
    val disableDidomiRemoteConfig: Boolean = true,
    val languageCode: String? = null,
    val noticeId: String = "",
    val tvNoticeId: String = "",
    val androidTvEnabled: Boolean = false,
    val countryCode: String? = null,
    val regionCode: String? = null,
)
