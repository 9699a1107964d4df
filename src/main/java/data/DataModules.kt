/*
 * Declares the TV program's Koin data module. Two singletons, DataModule and RepositoryModule, are
 * built once, and most domain interfaces are bound to a factory method on one of them, so those
 * bindings all come from the same two instances. The other bindings are fixed local objects or
 * classes built from androidContext. The recommendation publisher and the Watch Next publisher
 * both get their handlers from the one ChannelHandlerFactory. A bare get() that has no binding
 * here, such as the coroutine context or the storage factory, must come from another loaded
 * module, like Modules.core.
 */
package data

import app.cache.DataModule
import app.catalog.DeviceType
import app.domain.AgeProgressRepository
import app.domain.ContentRepository
import app.domain.PlayerStateStore
import app.domain.SliderListRepository
import app.domain.VideoRepository
import app.domain.VideoStore
import app.download.state.DownloadState
import app.domain.Environment
import app.kids.RepositoryModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import videostore.VideoInfoProvider
import app.catalog.AppInformation
import app.config2.AppInfoProvider
import app.domain.ConfigurationHolder
import app.domain.DataSourceProvider
import app.domain.HomeRepository
import app.domain.ProgramsRepository
import platform.DeviceInfoProvider
import platform.LicenseRepository
import app.channel.ChannelHandlerFactory
import app.channels.ChannelRecommendationPublisher
import app.channels.DeeplinkFactory
import app.channels.WatchNextPublisher
import app.channels.createTitleBuilder
import app.domain.RecommendationsRepository
import app.domain.VideoTransitionHandler
import channels.AppDeeplinkFactory
import contentresolver.ContentResolverDeeplinkSource
import fr.telrobex.kids.tv.R

/**
 * The TV program's data: the content API's repositories (app.cache.DataModule) and the local
 * stores (app.kids.RepositoryModule), shared with the phone program.
 */
object DataModules {

    /**
     * A fixed value passed to DataModule as its platform; this module always passes the same one.
     */
    private const val PLATFORM = "androidtv"

    fun data(): Module = module {
        // Built once, on the first lookup; every binding below that calls get<DataModule>()
        // receives this same instance.
        single {
            // Environment.PROD and isDebug = false are hard-coded, so this module has no debug or
            // non-production path.
            DataModule(
                cacheDirectory = androidContext().cacheDir,
                platform = PLATFORM,
                boConfiguration = Environment.PROD,
                imageTailor = get(),
                coroutineContext = get(),
                isDebug = false,
                deviceType = DeviceType.Tv,
            )
        }
        // Built once; every store bound below through get<RepositoryModule>() comes from this
        // instance.
        single {
            // No feature is enabled by default, and the development flag is fixed to false.
            RepositoryModule(
                imageTailor = get(),
                dateProvider = get(),
                coroutineContext = get(),
                videoIdBuilderProvider = get(),
                isDevelopmentBuild = false,
                storageFactory = get(),
                defaultEnabledFeatures = emptyList(),
            )
        }
        // These are single bindings, so each factory method below runs only once, on the first
        // get, and its result is then reused everywhere.
        single<SliderListRepository> { get<DataModule>().createFavoritesRepository() }
        single<AgeProgressRepository> { get<RepositoryModule>().usageStore() }
        single<PlayerStateStore> { get<RepositoryModule>().likedStore() }
        single<VideoStore> { get<RepositoryModule>().consumptionDataSource() }
        single<ContentRepository> { get<RepositoryModule>().programsLikedStore() }
        single<VideoRepository> { get<RepositoryModule>().consumptionStore() }
        // A fixed object that answers Idle for every video and never looks anything up.
        single<VideoInfoProvider> { NoDownloads }
        single<ProgramsRepository> { LicenseRepository() }
        single<ConfigurationHolder> { get<RepositoryModule>().createConfigurationRepository() }
        // Built from the application context, not from either repository module.
        single<HomeRepository> { DeviceInfoProvider(androidContext()) }
        single<DataSourceProvider> { AppInformationSource }
        // the launcher's channel of recommendations and its Watch Next row, in the TV provider
        single<ChannelHandlerFactory> { ContentResolverDeeplinkSource(androidContext().contentResolver) }
        // Both strings come from resources, so the deeplink scheme and the web prefix follow the
        // build's resource values.
        single<DeeplinkFactory> {
            AppDeeplinkFactory(androidContext().getString(R.string.deeplink_scheme), androidContext().getString(R.string.web_deeplink_prefix))
        }
        single<RecommendationsRepository> {
            val context = androidContext()
            // The custom channel handler is created once, named after the app and keyed by the
            // deeplink scheme; channelDrawable is passed as a resource id, not as a loaded
            // drawable.
            ChannelRecommendationPublisher(
                customChannelEditor = get<ChannelHandlerFactory>().createHandler(context.getString(R.string.app_name), context.getString(R.string.deeplink_scheme)),
                imageTailor = get(),
                channelDrawable = R.drawable.ic_launcher,
                deeplinkFactory = get(),
            )
        }
        single<VideoTransitionHandler> {
            // The arguments are positional: the item transition and the title builder are built
            // here, and the two middle get() calls are resolved by WatchNextPublisher's parameter
            // types.
            WatchNextPublisher(
                get<ChannelHandlerFactory>().createItemTransition(androidContext().getString(R.string.deeplink_scheme)),
                get(),
                get(),
                createTitleBuilder(),
            )
        }
    }

    /** The app's name, version and libraries, from the build's app information (as the phone reads it). */
    private object AppInformationSource : DataSourceProvider {
        /**
         * Creates a new AppInfoProvider and reads it again on every call, with nothing cached,
         * then copies packageName, hostName, buildNumber, variant and libraries into the matching
         * AppInformation fields.
         */
        override fun appInformation(): AppInformation = AppInfoProvider().getAppInfo().let { info ->
            AppInformation(
                name = info.packageName,
                versionName = info.hostName,
                versionCode = info.buildNumber,
                versionDescription = info.variant,
                dependencies = info.libraries,
            )
        }
    }

    /** The TV program downloads nothing: every video's download state is Idle. */
    private object NoDownloads : VideoInfoProvider {
        /**
         * Returns Idle for any id, with no lookup and no suspension.
         */
        override suspend fun fetchVideoDetails(videoId: app.catalog.VideoId): DownloadState = DownloadState.Idle
    }
}
