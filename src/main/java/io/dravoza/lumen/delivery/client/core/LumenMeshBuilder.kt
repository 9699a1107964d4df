/*
 * Collects configuration for a delivery client through chained setters, then builds the client
 * from a manifest URL. One instance implements every step interface of the fluent pipe, so
 * playerInteractor, options and build all act on this same object and its fields. The setters only
 * store values, and backendHost and customerBundleId are ignored outside the debug and qa build
 * types. build records the URL, applies the log level and then hands the builder to buildInternal.
 */
package io.dravoza.lumen.delivery.client.core

import android.content.Context
import android.content.pm.PackageManager

import io.dravoza.jericho.bridge.buildInternal
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

import org.json.JSONException

class LumenMeshBuilder(val context: Context) :
    LumenPlayerInteractorBuilder<LumenOptionalPipe<LumenOptionalMeshBuilder, LumenPipeFinisher<LumenDeliveryClient>>>,
    LumenOptionalPipe<LumenOptionalMeshBuilder, LumenPipeFinisher<LumenDeliveryClient>>,
    LumenOptionalMeshBuilder,
    LumenPipeFinisher<LumenDeliveryClient> {

    /**
     * This is lateinit, so it must be set through playerInteractor before anything reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    internal lateinit var playerInteractorBase: LumenPlayerInteractorBase
    /**
     * Set only by build, immediately before buildInternal runs.
     */
    internal lateinit var url: String

    /**
     * Starts as the client's default key until deliveryClientKey overrides it.
     */
    internal var deliveryClientKey: String? = LumenDeliveryClient.defaultDCKey
    internal var backendHost: String? = null
    internal var proxyServer: String? = null
    internal var contentId: String? = null
    internal var meshProperty: String? = null
    internal var logLevel: LumenLogLevel = LumenLogLevel.DEBUG
    internal var customerBundleId: String? = null
    /**
     * Defaults to 30; latency() narrows its Int argument into this Short.
     */
    internal var latency: Short = 30
    internal var orchestratorProperty: String? = null
    internal var silcActivate: Boolean = false
    internal var silcUrl: String = ""
    internal var silcSessionId: String = ""
    internal var silcToken: String = ""

    /**
     * Runs the lambda with this builder as receiver, so every option call changes this same
     * instance, which is then returned for build.
     */
    override fun options(init: LumenOptionalMeshBuilder.() -> Unit): LumenMeshBuilder {
        this.init()
        return this
    }

    /**
     * Accepted only for debug or qa build types and only when non-empty; otherwise the call does
     * nothing and the field stays null.
     */
    override fun backendHost(backendHost: String): LumenMeshBuilder {
        var isValidEnv = false

        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "qa") {
            isValidEnv = true
        }

        if (backendHost.isNotEmpty() && isValidEnv) {
            this.backendHost = backendHost
        }
        return this
    }

    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    override fun build(manifestUrl: String): LumenDeliveryClient {
        // The log level is assigned to the shared SRLogger setting before buildInternal, so
        // logging during construction already uses it; it is static, so it applies to every
        // SRLogger user, not just this client.
        url = manifestUrl
        SRLogger.LOG_LEVEL = logLevel
        return buildInternal()
    }

    override fun contentId(contentId: String): LumenMeshBuilder {
        this.contentId = contentId
        return this
    }

    /**
     * Unlike backendHost, an empty string is stored here, but still only in debug or qa builds.
     */
    override fun customerBundleId(customerBundleId: String): LumenMeshBuilder {
        var isValidEnv = false

        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "qa") {
            isValidEnv = true
        }

        if (isValidEnv) {
            this.customerBundleId = customerBundleId
        }

        return this
    }

    override fun deliveryClientKey(deliveryClientKey: String): LumenMeshBuilder {
        this.deliveryClientKey = deliveryClientKey
        return this
    }

    override fun latency(latency: Int): LumenMeshBuilder {
        // toShort keeps only the low 16 bits, so 40000 becomes -25536; only values from -32768 to
        // 32767 pass through unchanged.
        this.latency = latency.toShort()
        return this
    }

    override fun logLevel(logLevel: LumenLogLevel): LumenMeshBuilder {
        this.logLevel = logLevel
        return this
    }

    override fun meshProperty(meshProperty: String): LumenMeshBuilder {
        this.meshProperty = meshProperty
        return this
    }

    override fun orchestratorProperty(orchestratorProperty: String): LumenMeshBuilder {
        this.orchestratorProperty = orchestratorProperty
        return this
    }

    override fun proxyServer(proxyServer: String): LumenMeshBuilder {
        this.proxyServer = proxyServer
        return this
    }

    override fun playerInteractor(playerInteractorBase: LumenPlayerInteractorBase): LumenMeshBuilder {
        this.playerInteractorBase = playerInteractorBase
        return this
    }

    /**
     * Sets all four values together with no validation, so the strings are stored even when
     * silcActivate is false.
     */
    override fun silcConfig(silcActivate: Boolean, silcUrl: String, silcSessionId: String, silcToken: String): LumenMeshBuilder {
        this.silcActivate = silcActivate
        this.silcUrl = silcUrl
        this.silcSessionId = silcSessionId
        this.silcToken = silcToken
        return this
    }
}
