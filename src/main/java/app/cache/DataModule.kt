/*
 * Holds one FtvApi client and hands it to every repository it creates, most of them with the
 * shared coroutine context. The api, the NetworkStatusTracker and the startup repository are each
 * built once, on first use, and shared. Every create call returns a new repository instance. The
 * tracker serves two roles: the api gets it as its access-token watcher, and getStateSource
 * exposes it as a ReadyFlag.
 */
package app.cache

import api.ftv.FtvApi
import app.catalog.DeviceType
import app.data.remote.CollectionRepositoryImpl
import app.data.remote.DistantAssetRepositoryImpl
import app.data.remote.HomeRepositoryImpl
import app.data.remote.NetworkStatusTracker
import app.data.remote.PlatformRecommendationsRepositoryImpl
import app.data.remote.PodcastsRepositoryImpl
import app.data.remote.ProgramRepositoryImpl
import app.data.remote.ProgramsRepositoryImpl
import app.data.remote.SearchRepositoryImpl
import app.data.remote.StartupRepositoryImpl
import app.data.remote.VideoRepositoryImpl
import app.domain.CollectionRepository
import app.domain.ConsentRefresher
import app.domain.Environment
import app.domain.ProgramByAgeRepository
import app.domain.ProgramRepository
import app.domain.ReadyFlag
import app.domain.SliderListRepository
import app.domain.SliderRepository
import app.domain.UrlResolver
import app.domain.VideoBatchRepository
import app.domain.PodcastDataSource
import app.mapping.AudioPodcastMapper
import image.ImageUrlBuilder
import java.io.File
import kotlin.coroutines.CoroutineContext

class DataModule(
    cacheDirectory: File,
    platform: String,
    boConfiguration: Environment,
    imageTailor: ImageUrlBuilder,
    private val coroutineContext: CoroutineContext,
    private val isDebug: Boolean,
    private val deviceType: DeviceType,
) {

    /**
     * Reads state although state is declared below it; lazy delegation resolves state only when
     * api is first accessed, so the order does no harm. Default lazy is synchronized, so
     * concurrent first calls still build one client.
     */
    private val api: FtvApi by lazy {
        ApiClientFactory.create(cacheDirectory, platform, boConfiguration, imageTailor, state, isDebug)
    }
    private val state: NetworkStatusTracker by lazy {
        NetworkStatusTracker()
    }
    /**
     * Built on the first getStoreSource call, which also forces the api, and the tracker with it,
     * to be created.
     */
    private val store: ConsentRefresher by lazy {
        StartupRepositoryImpl(api)
    }

    fun createContentRepository(): CollectionRepository {
        return CollectionRepositoryImpl(api, coroutineContext)
    }

    fun createPlaybackRepository(): UrlResolver {
        return DistantAssetRepositoryImpl(api, coroutineContext)
    }

    fun createProgramRepository(): SliderRepository {
        return PlatformRecommendationsRepositoryImpl(api, coroutineContext)
    }

    fun createFavoritesRepository(): SliderListRepository {
        return HomeRepositoryImpl(api, coroutineContext)
    }

    /**
     * Returns the same tracker instance that the api received as its access-token watcher.
     */
    fun getStateSource(): ReadyFlag {
        return state
    }

    fun getStoreSource(): ConsentRefresher {
        return store
    }

    fun createLiveRepository(): PodcastDataSource {
        return PodcastsRepositoryImpl(api, coroutineContext, AudioPodcastMapper)
    }

    fun createWatchlistRepository(): ProgramRepository {
        return ProgramRepositoryImpl(api, coroutineContext)
    }

    fun createProfileRepository(): ProgramByAgeRepository {
        return ProgramsRepositoryImpl(api, coroutineContext)
    }

    /**
     * The only factory that returns the concrete type, and it gets the device type instead of the
     * coroutine context.
     */
    fun createSessionRepository(): SearchRepositoryImpl {
        return SearchRepositoryImpl(api, deviceType)
    }

    fun createPreferencesRepository(): VideoBatchRepository {
        return VideoRepositoryImpl(api, coroutineContext)
    }
}
