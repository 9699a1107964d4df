/*
 * Adds buildInternal to LumenMeshBuilder, which turns the builder's settings into an SdkConfig and
 * wraps it in a LumenDeliveryClientImpl. Device details are read once, at build time, from
 * SystemInfoService, BatteryService and MemoryService. A customer bundle id, when set, replaces
 * the application's own bundle id. The SILC settings are serialized through MaestroJsonBuilder
 * into the maestro config string.
 */
package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient
import io.dravoza.lumen.delivery.client.core.LumenMeshBuilder
import io.dravoza.lumen.delivery.client.core.internal.system.BatteryService
import io.dravoza.lumen.delivery.client.core.internal.system.MemoryService
import io.dravoza.lumen.delivery.client.core.internal.system.SystemInfoService

internal fun LumenMeshBuilder.buildInternal(): LumenDeliveryClient {
    val systemInfoService = SystemInfoService(context)
    // maestroConfig is never null here: registerSilcConfig always puts a silc object, so config
    // has one entry when build runs. A null deliveryClientKey becomes an empty string, and the
    // cache folder is the path of the context's cache directory.
    val sdkConfig = SdkConfig(
        deliveryClientKey = deliveryClientKey?:"",
        prioritySourceUrl = url,
        contentId = contentId,
        meshProperty = meshProperty,
        orchestratorProperty = orchestratorProperty,
        latency = latency,
        deviceInfo = DeviceInfo(
            systemInfoService.deviceArch,
            customerBundleId ?: systemInfoService.applicationBundleId,
            systemInfoService.deviceModel,
            systemInfoService.osVersion,
            systemInfoService.platform,
            systemInfoService.platform,
            systemInfoService.deviceModelFull,
            systemInfoService.sdkVersion,
            systemInfoService.deviceBrand,
            systemInfoService.applicationVersion,
            systemInfoService.isOsRooted,
            BatteryService.hasBattery(context),
            MemoryService.isLowRamDevice(context)
        ),
        backendHost = backendHost,
        cacheFolder = context.cacheDir.toString(),
        maestroConfig = MaestroJsonBuilder()
            .registerSilcConfig(SilcConfig(silcActivate, silcUrl, silcSessionId, silcToken))
            .build()
    )

    return LumenDeliveryClientImpl(
        context = context,
        config = sdkConfig,
        playerInteractorBase = playerInteractorBase,
        logLevel = logLevel,
        proxyServer = proxyServer
    )
}
