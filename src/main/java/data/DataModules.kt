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

/**
 * The TV program's data: the content API's repositories (app.cache.DataModule) and the local
 * stores (app.kids.RepositoryModule), shared with the phone program.
 */
object DataModules {

    private const val PLATFORM = "androidtv"

    fun data(): Module = module {
        single {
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
        single {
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
        single<SliderListRepository> { get<DataModule>().createFavoritesRepository() }
        single<AgeProgressRepository> { get<RepositoryModule>().usageStore() }
        single<PlayerStateStore> { get<RepositoryModule>().likedStore() }
        single<VideoStore> { get<RepositoryModule>().consumptionDataSource() }
        single<ContentRepository> { get<RepositoryModule>().programsLikedStore() }
        single<VideoRepository> { get<RepositoryModule>().consumptionStore() }
        single<VideoInfoProvider> { NoDownloads }
        single<ProgramsRepository> { LicenseRepository() }
        single<ConfigurationHolder> { get<RepositoryModule>().createConfigurationRepository() }
        single<HomeRepository> { DeviceInfoProvider(androidContext()) }
        single<DataSourceProvider> { AppInformationSource }
    }

    /** The app's name, version and libraries, from the build's app information (as the phone reads it). */
    private object AppInformationSource : DataSourceProvider {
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
        override suspend fun fetchVideoDetails(videoId: app.catalog.VideoId): DownloadState = DownloadState.Idle
    }
}
