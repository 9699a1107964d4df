package app.data.remote

import api.ftv.FtvApi
import app.domain.ConsentRefresher

class StartupRepositoryImpl(
    private val ftvApi: FtvApi,
) : ConsentRefresher {
    /**
     * Runs on the caller's context; no context switch happens here.
     */
    override suspend fun refresh() {
        ftvApi.refreshConfig()
    }
}
