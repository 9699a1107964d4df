/*
 * Builds the config loader, resource provider, remote file loader, HTTP client and network
 * monitor, each by calling a constructor with the given arguments. Every method is open, so a
 * subclass can return other instances. createRemoteFileLoader takes a NetworkMonitor and a
 * JsonHttpClient, the same types that createConnectivityHelper and createHttpRequestHelper return.
 */
package app.consent.ui

import android.content.Context

import io.didomi.sdk.DidomiInitializeParameters

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Service factory to facilitate creation of components with dependencies
 */
open class ServiceFactory {

    open fun createConfigLoader(
        context: Context,
        parameters: DidomiInitializeParameters,
        localPropertiesRepository: ConfigParams
    ): ApiConfig {
        return ApiConfig(
            context,
            parameters,
            localPropertiesRepository
        )
    }

    /**
     * Despite its name, this returns a LocalizedResources built on the context.
     */
    open fun createDeviceStorage(context: Context): LocalizedResources {
        return LocalizedResources(context)
    }

    open fun createRemoteFileLoader(
        context: Context,
        connectivityHelper: NetworkMonitor,
        httpRequestHelper: JsonHttpClient,
        coroutineDispatcher: CoroutineDispatcher
    ): RemoteFilesHelper {
        return RemoteFilesHelper(
            context,
            connectivityHelper,
            httpRequestHelper,
            coroutineDispatcher
        )
    }

    open fun createHttpRequestHelper(userAgentRepository: UserAgent): JsonHttpClient {
        return JsonHttpClient(userAgentRepository)
    }

    open fun createConnectivityHelper(context: Context): NetworkMonitor {
        return NetworkMonitor(context)
    }
}
