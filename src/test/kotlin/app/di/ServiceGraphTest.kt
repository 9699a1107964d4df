/*
 * Builds the ServiceGraph over real local stores and a data module that talks to a local
 * ContentServer, then checks the start path and the home content. Every repository reaches the
 * graph through a dynamic proxy of SettingsProvider whose getters return map entries, so the map
 * keys must match those method names. The server's URL goes into a global override for the test. A
 * finally block clears the override and stops the server.
 */
package app.di

import androidx.test.core.app.ApplicationProvider
import api.impl.ApiClientFactory as ClientBase
import app.cache.DataModule
import app.catalog.DeviceType
import app.catalog.Shelf
import app.date.SystemClock2
import app.domain.ConsentStatusSource
import app.domain.Environment
import app.kids.RepositoryModule
import app.state.AppState
import app.storage.StoreFactory
import builders.provider.VideoIdBuilderProvider
import contentserver.ContentServer
import image.ImageUrlBuilder
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import videostore.VideoInfoProvider

/**
 * The graph over the app's local stores and the data module (against the content stand-in), wired
 * as CompositeRepositories wires them: the state machine it builds starts with the age choice when
 * no age is stored, and once an age is stored its home use case brings that age's shelves.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceGraphTest {

    /**
     * Implements interface T by answering every call with the map entry stored under the method's
     * name, ignoring the arguments; a name with no entry throws NoSuchElementException naming the
     * method.
     */
    private inline fun <reified T> provider(repositories: Map<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            repositories[method.name] ?: throw NoSuchElementException(method.name)
        } as T

    @Test fun startsWithTheAgeChoiceThenHomeForTheStoredAge() = runBlocking {
        val server = ContentServer()
        try {
            // Port 0 lets the system pick a free port; the returned base URL is what the API
            // clients use while the override is set.
            ClientBase.baseUrlOverride = server.start(port = 0)
            // An image builder that loads nothing and has no URL for any image.
            val images = object : ImageUrlBuilder {
                override fun load(image: image.Image) {}
                override fun getUrl(imageId: String, imageType: image.ImageType, width: Int, imageRatio: image.ImageRatio?): String? = null
            }
            val local = RepositoryModule(images, SystemClock2, Dispatchers.IO, VideoIdBuilderProvider(), false,
                StoreFactory(ApplicationProvider.getApplicationContext()), emptyList())
            val remote = DataModule(Files.createTempDirectory("data").toFile(), "mobile", Environment.PROD, images, Dispatchers.IO, false, DeviceType.Mobile)
            // No consent to sync and none given.
            val noConsentToAsk = object : ConsentStatusSource {
                override suspend fun syncConsent() = Unit
                override suspend fun isConsentGiven() = false
            }
            val repositories = provider<SettingsProvider>(mapOf(
                "getThemeSettings" to local.usageStore(), "getNetworkSettings" to local.searchStore(),
                "getEditorialSettings" to local.likedStore(), "getVideoSettings" to local.featuresStore(),
                "getWebConfig" to local.featuresDataSource(), "getZoneConfig" to local.consumptionStore(),
                "getServerConfig" to local.createConfigurationRepository(), "getUpdateConfig" to noConsentToAsk,
                "getSessionConfig" to local.soundsCache(), "getImageSettings" to local.programsLikedStore(),
                "getAccountSettings" to local.consumptionDataSource(),
                "getStreamConfig" to remote.createFavoritesRepository(), "getTokenConfig" to remote.createPlaybackRepository(),
                "getAnalyticsSettings" to provider<VideoInfoProvider>(emptyMap()),
            ))
            // Unconfined runs launched coroutines in the calling thread until their first
            // suspension, so state changes can be read right after each call.
            val scope = CoroutineScope(Dispatchers.Unconfined)
            val graph = ServiceGraph(scope, scope, repositories, DeviceType.Mobile, isDebugBuild = false)

            val machine = graph.stateHolder
            assertEquals(AppState.Launch, machine.state)
            // With no path and no stored age, the splash must lead to the empty stack, which is
            // the age choice.
            machine.loadPath(null)
            assertEquals(AppState.Stacked.Empty, (machine.state as AppState.Splash).stateAfterSplash)

            // Stores age 3 through the binder; getOrThrow turns a failed Result into an exception.
            graph.createBinder().storeUserAge(3).getOrThrow()
            val home = graph.createPlanner().run().getOrThrow()
            val programs = home.filterIsInstance<Shelf.ContentShelf.Gallery>().flatMap { it.items }
            assertTrue(programs.isNotEmpty())
            // Every program in the galleries must suit age 3 and have at least one episode.
            assertTrue(programs.all { it.minAge <= 3 && it.episodeCount > 0 })
        } finally {
            // Cleared even when an assertion fails, so later tests build their clients against
            // their own URL.
            ClientBase.baseUrlOverride = null
            server.stop()
        }
    }
}
