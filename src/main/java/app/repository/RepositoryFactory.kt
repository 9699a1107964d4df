/*
 * Assembles the app's SettingsProvider from a context, a RepositoriesConfiguration and shared
 * helpers. createRepositories builds a local RepositoryModule and reads the back-office
 * environment from it. It then uses that environment to build a remote DataModule and builds the
 * third-party and platform factories. Finally it wraps all of them, with the caller's app-specific
 * repositories, in CompositeRepositories. The local, remote and third-party factories share the
 * same ImageUrlBuilder and IO dispatcher.
 */
package app.repository

import android.content.Context
import app.cache.DataModule
import app.channel.ChannelHandlerFactory
import app.channels.DeeplinkFactory
import app.date.SystemClock2
import app.di.SettingsProvider
import app.domain.Environment
import app.injection.AppModule
import app.kids.RepositoryModule
import app.repositories.RepositoryProvider
import app.storage.StoreFactory
import builders.provider.VideoIdBuilderProvider
import consent3.ConsentProvider
import image.ImageUrlBuilder
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher

class RepositoryFactory(
    private val context: Context,
    private val configuration: RepositoriesConfiguration,
    private val imageTailor: ImageUrlBuilder,
    private val homeChannelsFactory: ChannelHandlerFactory,
    private val downloadStore: MessageRepository,
    private val consentProvider: ConsentProvider,
    private val deeplinkFactory: DeeplinkFactory,
    private val ioExecutionDispatcher: CoroutineDispatcher,
) {

    private fun createLocalFactory(): RepositoryModule =
        RepositoryModule(
            imageTailor,
            SystemClock2,
            ioExecutionDispatcher,
            VideoIdBuilderProvider(),
            configuration.isDevelopmentBuild,
            StoreFactory(context),
            configuration.defaultEnabledFeatures,
        )

    private fun createRemoteFactory(
        boConfiguration: Environment,
    ): DataModule =
        DataModule(
            configuration.cacheDirectory,
            configuration.apiPlatform,
            boConfiguration,
            imageTailor,
            ioExecutionDispatcher,
            configuration.isDebugBuild,
            configuration.deviceType,
        )

    /**
     * The home-channel transition and handler are created once per third-party factory, and both
     * are keyed on the configured deeplink scheme.
     */
    private fun createThirdPartyFactory(): RepositoryProvider =
        RepositoryProvider(
            consentProvider,
            imageTailor,
            homeChannelsFactory.createItemTransition(configuration.deeplinkScheme),
            homeChannelsFactory.createHandler(configuration.applicationName, configuration.deeplinkScheme),
            deeplinkFactory,
            configuration.homeChannelLogoDrawable,
            downloadStore,
            ioExecutionDispatcher,
        )

    fun createRepositories(appSpecificRepositories: AppSpecificRepositories): SettingsProvider {
        // Each call to createRepositories builds new factory instances; nothing is cached on
        // RepositoryFactory.
        val localFactory = createLocalFactory()

        // Order matters here. The remote factory needs the boConfiguration held by the local
        // configuration repository, so the local factory must exist first, and remoteFactory is
        // built with the value read at this moment.
        val remoteFactory = createRemoteFactory(
            localFactory.createConfigurationRepository().getConfiguration().boConfiguration
        )

        val thirdPartyFactory = createThirdPartyFactory()

        val platformRepositoriesFactory = AppModule(
            context,
            configuration.isDevelopmentBuild,
            configuration.splashBackgroundColor,
        )

        return CompositeRepositories(
            remoteFactory,
            localFactory,
            appSpecificRepositories,
            thirdPartyFactory,
            platformRepositoriesFactory,
        )

    }

}
