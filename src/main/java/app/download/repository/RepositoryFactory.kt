/*
 * Builds the download-layer implementations over one shared message repository and dispatcher,
 * creating a new instance on each call with no caching. A CoroutineDispatcher is itself a
 * CoroutineContext element, so it fits the implementations' context parameters. Only the
 * downloader gets the consent provider.
 */
package app.download.repository

import consent3.ConsentProvider
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher
import videostore.PreferenceStore
import videostore.VideoDownloader
import videostore.VideoInfoProvider
import videostore.VideoLibrary

class RepositoryFactory(
        private val store: MessageRepository,
        private val coroutineContext: CoroutineDispatcher,
        private val consentProvider: ConsentProvider
) {

    fun consentRepository(): PreferenceStore = ConsentRepositoryImpl(store)

    fun downloadStateRepository(): VideoInfoProvider =
            DownloadStateRepositoryImpl(store, coroutineContext)

    fun downloader(): VideoDownloader =
            DownloaderImpl(store, coroutineContext, consentProvider)

    fun downloadCache(): VideoLibrary =
            StartedDownloadsRepositoryImpl(store, coroutineContext)
}
