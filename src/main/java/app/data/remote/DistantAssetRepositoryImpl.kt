/*
 * Resolves a URL to an InputStream by downloading it through the content API on the injected
 * coroutine context.
 */
package app.data.remote

import api.client.ContentApi
import app.domain.UrlResolver
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class DistantAssetRepositoryImpl(
    private val ftvApi: ContentApi,
    private val coroutineContext: CoroutineContext,
) : UrlResolver {

    override suspend fun resolve(url: String): InputStream = withContext(coroutineContext) {
        // A null stream throws IllegalStateException.
        checkNotNull(ftvApi.downloadStream(url))
    }
}
