/*
 * Gathers delivery client settings through chained setters, each of which returns this same
 * builder through apply, and then creates the client in build. The class implements every builder
 * stage interface, so a caller's chain is typed in stages: player interactor first, then optional
 * settings or options, then build with the manifest URL. All state lives in the mutable fields.
 * playerInteractorBase and url are lateinit with no default, so reading either before it is
 * assigned throws.
 */
package io.dravoza.lumen.delivery.client.core

import android.content.Context
import android.content.pm.PackageManager
import io.dravoza.jericho.bridge.buildInternal
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import org.json.JSONException

class LumenOrchestratorBuilder(
    val context: Context //MANDATORY
) :
    LumenPlayerInteractorBuilder<LumenOptionalPipe<LumenOptionalOrchestratorBuilder, LumenPipeFinisher<LumenDeliveryClient>>> // MANDATORY
    , LumenOptionalPipe<LumenOptionalOrchestratorBuilder, LumenPipeFinisher<LumenDeliveryClient>> // OPTIONAL
    , LumenOptionalOrchestratorBuilder // OPTIONAL
    , LumenPipeFinisher<LumenDeliveryClient> // MANDATORY
{

    // PARAMETERS

    internal var deliveryClientKey: String? = LumenDeliveryClient.defaultDCKey//optional
    // Copied into the global SRLogger.LOG_LEVEL only inside build, so changing it afterwards does
    // not affect the logger until build runs again.
    internal var logLevel: LumenLogLevel = LumenLogLevel.DEBUG //optional
    // Assigned only in build, from its manifestUrl argument.
    internal lateinit var url: String //mandatory
    internal var orchestratorProperty: String? = null//optional
    internal var contentId: String? = null//optional
    internal lateinit var playerInteractorBase: LumenPlayerInteractorBase
    internal var proxyServer: String? = null
    internal var backendHost: String? = null
    internal var customerBundleId: String? = null
    internal var silcActivate: Boolean = false
    // The three silc strings default to empty and are replaced together only through silcConfig.
    internal var silcUrl: String = ""
    internal var silcSessionId: String = ""
    internal var silcToken: String = ""

    // PARAMETER SETTERS

    override fun deliveryClientKey(deliveryClientKey: String) = apply {
        this.deliveryClientKey = deliveryClientKey
    }

    override fun logLevel(logLevel: LumenLogLevel) = apply {
        this.logLevel = logLevel
    }

    override fun orchestratorProperty(orchestratorProperty: String) = apply {
        this.orchestratorProperty = orchestratorProperty
    }

    override fun playerInteractor(playerInteractorBase: LumenPlayerInteractorBase) = apply {
        this.playerInteractorBase = playerInteractorBase
    }

    override fun backendHost(backendHost: String) = apply {
        // The value is ignored unless the build type is debug or qa and the value is non-empty;
        // otherwise backendHost stays null.
        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "qa")
            if (backendHost.isNotEmpty())
                this.backendHost = backendHost
    }

    override fun customerBundleId(customerBundleId: String): LumenOrchestratorBuilder = apply {
        // Only debug and qa builds accept the value, and unlike backendHost an empty string is
        // stored here.
        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "qa")
            this.customerBundleId = customerBundleId
    }
    override fun proxyServer(proxyServer: String): LumenOrchestratorBuilder  = apply {
        this.proxyServer = proxyServer
    }
    override fun contentId(contentId: String) = apply {
        this.contentId = contentId
    }

    override fun silcConfig(silcActivate: Boolean, silcUrl: String, silcSessionId: String, silcToken :String) = apply {
        this.silcActivate = silcActivate
        this.silcUrl = silcUrl
        this.silcSessionId = silcSessionId
        this.silcToken = silcToken
    }


    // Runs init with this builder as receiver, so setters called inside the block configure this
    // same instance, then returns the builder.
    override fun options(init: LumenOptionalOrchestratorBuilder.() -> Unit) = apply(init)

    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    override fun build(manifestUrl: String): LumenDeliveryClient {
        // url is assigned and the log level is set before buildInternal runs, so the manifest URL
        // is available and logging during the build uses the chosen level.
        url = manifestUrl
        SRLogger.LOG_LEVEL = logLevel
        return buildInternal()
    }

}
