/*
 * Triggers a config refresh on the content API in the caller's coroutine context.
 */
package app.data.remote

import api.client.ContentApi
import app.domain.ConsentRefresher

class StartupRepositoryImpl(
    private val ftvApi: ContentApi,
) : ConsentRefresher {
    override suspend fun refresh() {
        ftvApi.refreshConfig()
    }
}
