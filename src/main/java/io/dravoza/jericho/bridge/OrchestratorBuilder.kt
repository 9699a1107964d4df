/*
 * Turns a LumenOrchestratorBuilder's settings into a LumenDeliveryClient. Device facts come from
 * SystemInfoService and fill a DeviceInfo, with the builder's customerBundleId used in place of
 * the detected bundle id when set. That DeviceInfo, the builder's key, URLs, content id, cache
 * directory and a JSON payload built from the SILC settings make up the SdkConfig handed to
 * LumenDeliveryClientImpl.
 */
package io.dravoza.jericho.bridge

import android.content.pm.PackageManager
import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient
import io.dravoza.lumen.delivery.client.core.LumenOrchestratorBuilder
import io.dravoza.lumen.delivery.client.core.internal.system.SystemInfoService
import org.json.JSONException

/**
 * Declares the checked exceptions for Java callers, since Kotlin does not force their handling.
 */
@Throws(PackageManager.NameNotFoundException::class, JSONException::class)
fun LumenOrchestratorBuilder.buildInternal(): LumenDeliveryClient {
    val systemInfoService = SystemInfoService(this.context)
    val deviceInfo = DeviceInfo(
        systemInfoService.deviceArch,
        this.customerBundleId ?: systemInfoService.applicationBundleId,
        systemInfoService.deviceModel,
        systemInfoService.osVersion,
        systemInfoService.platform,
        systemInfoService.platform,
        systemInfoService.deviceModelFull,
        systemInfoService.sdkVersion,
        systemInfoService.deviceBrand,
        systemInfoService.applicationVersion,
        systemInfoService.isOsRooted,
        true,
        false
    )
    val config = SdkConfig(
        this.deliveryClientKey ?: "",
        this.url,
        this.contentId,
        null,
        this.orchestratorProperty,
        30.toShort(),
        deviceInfo,
        this.backendHost,
        this.context.cacheDir.toString(),
        MaestroJsonBuilder()
            .registerSilcConfig(SilcConfig(this.silcActivate, this.silcUrl, this.silcSessionId, this.silcToken))
            .build()
    )
    return LumenDeliveryClientImpl(this.context, config, this.playerInteractorBase, this.logLevel, this.proxyServer)
}
