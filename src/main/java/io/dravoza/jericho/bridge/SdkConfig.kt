/*
 * Immutable bundle of one delivery client's settings. Two constructor parameters are republished
 * under other names, and the device info is kept private and shows up only in toString.
 */
package io.dravoza.jericho.bridge

/**
 * Settings of one delivery client instance, handed to the native SDK inside MaestroConfig.
 */
internal class SdkConfig(
    deliveryClientKey: String,
    prioritySourceUrl: String,
    val contentId: String?,
    val meshProperty: String?,
    val orchestratorProperty: String?,
    val latency: Short,
    deviceInfo: DeviceInfo,
    val backendHost: String?,
    val cacheFolder: String,
    val maestroConfig: String?,
) {
    /**
     * deliveryClientKey becomes dravozaKey and prioritySourceUrl becomes url, and toString prints
     * them under those names.
     */
    val dravozaKey: String = deliveryClientKey
    val url: String = prioritySourceUrl
    private val mDeviceInfo: DeviceInfo = deviceInfo

    override fun toString(): String =
        "SdkConfig{dravozaKey=$dravozaKey, url=$url, contentId=$contentId, meshProperty=$meshProperty, " +
            "orchestratorProperty=$orchestratorProperty, latency=$latency, deviceInfo=$mDeviceInfo, " +
            "backendHost=$backendHost, cacheFolder=$cacheFolder, maestroConfig=$maestroConfig}"
}
