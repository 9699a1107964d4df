/*
 * The single place where an FtvApi is put together from its configuration.
 */
package api.ftv

import api.impl.FtvApiImpl
import api.impl.ApiClientFactory.createRetrofit

import java.io.File

object FtvApiFactory {
fun create(
    apiFlavour: ApiFlavour, cacheDirectory: File, shouldLog: Boolean,
    userAgent: String, cacheSize: Int,
    contentWatcher: ContentWatcher?, accessTokenWatcher: ApiWatcher?
): FtvApi {
    // The Retrofit instance is built first from the flavour, cache directory, logging flag and
    // token watcher. It is then wrapped in FtvApiImpl with the user agent, cache size and content
    // watcher.
    val retrofit = createRetrofit(apiFlavour, cacheDirectory, shouldLog, accessTokenWatcher)
    return FtvApiImpl(retrofit, userAgent, cacheSize, contentWatcher)
}
}
