/*
 * Creates the app's repositories from dependencies passed in at construction. The home channel,
 * watch next and consent repositories are built fresh on every call. The four download getters all
 * go through one lazily created download factory, which is constructed on first use and then
 * reused by later calls.
 */
package app.repositories

import app.channel.ChannelHandler
import app.channel.ChannelItemTransition
import app.channels.ChannelRecommendationPublisher
import app.channels.DeeplinkFactory
import app.channels.WatchNextPublisher
import app.channels.createTitleBuilder
import app.domain.ConsentStatusSource
import app.domain.RecommendationsRepository
import app.domain.VideoTransitionHandler
import app.download.repository.RepositoryFactory as DownloadRepositoriesProvider
import consent3.ConsentProvider
import consentstatus.ConsentRepositoryImpl
import image.ImageUrlBuilder
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher
import videostore.PreferenceStore
import videostore.VideoDownloader
import videostore.VideoInfoProvider
import videostore.VideoLibrary

class RepositoryProvider internal constructor(
    private val consentProvider: ConsentProvider,
    private val imageTailor: ImageUrlBuilder,
    private val watchNextChannelEditor: ChannelItemTransition?,
    private val customChannelEditor: ChannelHandler?,
    private val deeplinkFactory: DeeplinkFactory,
    private val homeChannelLogoDrawable: Int,
    private val downloadStore: MessageRepository,
    private val ioExecutionDispatcher: CoroutineDispatcher
) {
    /**
     * Kotlin's lazy defaults to synchronized initialization, so concurrent first calls still
     * create only one factory from downloadStore, the IO dispatcher and the consent provider.
     */
    private val downloadProvider: Lazy<DownloadRepositoriesProvider> = lazy { createDownloadProvider() }

    private fun createDownloadProvider(): DownloadRepositoriesProvider =
        DownloadRepositoriesProvider(downloadStore, ioExecutionDispatcher, consentProvider)

    fun createHomeChannelRepository(): RecommendationsRepository = ChannelRecommendationPublisher(
            customChannelEditor = customChannelEditor,
            imageTailor = imageTailor,
            channelDrawable = homeChannelLogoDrawable,
            deeplinkFactory = deeplinkFactory
        )

    /**
     * The watch-next editor may be null and is passed on as is; a new title builder is created for
     * each repository.
     */
    fun createWatchNextRepository(): VideoTransitionHandler =
        WatchNextPublisher(watchNextChannelEditor, imageTailor, deeplinkFactory, createTitleBuilder())

    fun createConsentRepository(): ConsentStatusSource = ConsentRepositoryImpl(consentProvider)

    private fun getDownloadProvider(): DownloadRepositoriesProvider = downloadProvider.value

    /**
     * Returns the download factory's consentRepository() as a PreferenceStore; each getter here
     * triggers the lazy factory creation if it has not happened yet.
     */
    fun getDownloadRepository(): PreferenceStore {
        return getDownloadProvider().consentRepository()
    }

    fun getDownloadSettings(): VideoInfoProvider {
        return getDownloadProvider().downloadStateRepository()
    }

    fun getDownloadStatus(): VideoDownloader {
        return getDownloadProvider().downloader()
    }

    fun getDownloadQueue(): VideoLibrary {
        return getDownloadProvider().downloadCache()
    }
}
