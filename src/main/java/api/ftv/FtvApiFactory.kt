package api.ftv

import api.impl.FtvApiImpl
import api.impl.createRetrofit

import java.io.File

fun create(
    apiFlavour: ApiFlavour, cacheDirectory: File, shouldLog: Boolean,
    platform: String, contentRequestSize: Int,
    contentWatcher: ContentWatcher?, apiWatcher: ApiWatcher?
): FtvApi {
    // apiWatcher goes into the Retrofit setup, while contentWatcher is given to FtvApiImpl
    // instead.
    val retrofit = createRetrofit(apiFlavour, cacheDirectory, shouldLog, apiWatcher)
    return FtvApiImpl(retrofit, platform, contentRequestSize, contentWatcher)
}
