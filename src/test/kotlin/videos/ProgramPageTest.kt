/*
 * Runs the program page presenter and the program information view model against a local
 * ContentServer, through a ServiceGraph assembled from real local and remote repository modules.
 * setUp starts the server, points the API base URL at it, builds the graph and stores age 5. Each
 * test then selects a program in the state holder, collects the page's states with a timeout and
 * checks what was loaded. Interfaces the code under test only needs to exist are made by fake,
 * whose default answers also show up in asserted text.
 */
package videos

import androidx.test.core.app.ApplicationProvider
import api.impl.ApiClientFactory as ClientBase
import app.cache.DataModule
import app.catalog.DeviceType
import app.catalog.EntityId
import app.date.SystemClock2
import app.di.ServiceGraph
import app.di.SettingsProvider
import app.domain.ConsentStatusSource
import app.domain.Environment
import app.home.HomeSliderResources
import app.kids.RepositoryModule
import app.state.AppState
import app.storage.StoreFactory
import app.tracking2.TrackingEventSender
import builders.provider.VideoIdBuilderProvider
import contentserver.ContentServer
import dashboard.information.DashboardInformationState
import dashboard.information.DashboardInformationViewModelFactory
import expiry.ExpirationDateFormatter
import expiry.MediaDateLabelFormatter
import image.ImageUrlBuilder
import inbox.MessageRepository
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracker.Tracker
import videostore.VideoInfoProvider

/**
 * The program page and its information page, built by their factories over the service graph
 * against the content stand-in: the page loads the program's episodes through the use cases and
 * maps them into season rows; the information page shows the program and reloads with a rating.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramPageTest {

    /** Any interface answered from a map by method name, else a plain value of the return type. */
    private inline fun <reified T> fake(answers: Map<String, Any> = emptyMap()): T = fake(T::class.java, answers) as T

    /**
     * Every call goes to the handler. A name listed in answers wins; otherwise String returns the
     * method name without get (getFoo gives Foo), Int gives 0, primitive Boolean false, List the
     * two fixed titles, Flow an empty flow, and a parameterless interface getter a nested fake.
     * Anything else gets null, so methods returning other primitives must be listed in answers.
     */
    private fun fake(type: Class<*>, answers: Map<String, Any> = emptyMap()): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            answers[method.name] ?: when (val returned = method.returnType) {
                String::class.java -> method.name.removePrefix("get")
                Int::class.javaPrimitiveType, Integer::class.java -> 0
                Boolean::class.javaPrimitiveType -> false
                List::class.java -> listOf("Épisodes", "Extraits")
                kotlinx.coroutines.flow.Flow::class.java -> emptyFlow<Any>()
                else -> if (returned.isInterface && method.parameterCount == 0) fake(returned) else null
            }
        }

    private val server = ContentServer()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Built fresh in setUp for each test.
     */
    private lateinit var graph: ServiceGraph
    /**
     * String getters on these resources return their own names, which is where the asserted
     * RatingScoreAverageLabel text comes from.
     */
    private val resources = fake<VideoGroupResources>()
    /**
     * Events go to a fake tracker, so sending them has no effect.
     */
    private val events = TrackingEventSender(fake<Tracker>())

    @Before fun setUp() {
        // The address that start returns is stored in baseUrlOverride before any module is built;
        // tearDown sets it back to null.
        ClientBase.baseUrlOverride = server.start(port = 0)
        val images = object : ImageUrlBuilder {
            override fun load(image: image.Image) {}
            override fun getUrl(imageId: String, imageType: image.ImageType, width: Int, imageRatio: image.ImageRatio?): String? = null
        }
        // Local stores use the application context and an image URL builder that always returns
        // null; the remote module caches in a new temporary directory.
        val local = RepositoryModule(images, SystemClock2, Dispatchers.IO, VideoIdBuilderProvider(), false,
            StoreFactory(ApplicationProvider.getApplicationContext()), emptyList())
        val remote = DataModule(Files.createTempDirectory("data").toFile(), "mobile", Environment.PROD, images, Dispatchers.IO, false, DeviceType.Mobile)
        val noConsentToAsk = object : ConsentStatusSource {
            override suspend fun syncConsent() = Unit
            override suspend fun isConsentGiven() = false
        }
        // Each listed SettingsProvider getter is answered by a specific store from the local or
        // remote module, matched by method name only; unlisted getters fall back to fake's
        // defaults.
        graph = ServiceGraph(scope, scope, fake<SettingsProvider>(mapOf(
            "getThemeSettings" to local.usageStore(), "getNetworkSettings" to local.searchStore(),
            "getEditorialSettings" to local.likedStore(), "getVideoSettings" to local.featuresStore(),
            "getWebConfig" to local.featuresDataSource(), "getZoneConfig" to local.consumptionStore(),
            "getServerConfig" to local.createConfigurationRepository(), "getUpdateConfig" to noConsentToAsk,
            "getSessionConfig" to local.soundsCache(), "getImageSettings" to local.programsLikedStore(),
            "getAccountSettings" to local.consumptionDataSource(),
            "getStreamConfig" to remote.createFavoritesRepository(), "getTokenConfig" to remote.createPlaybackRepository(),
            "getAnalyticsSettings" to fake<VideoInfoProvider>(),
            "getUserSettings" to remote.createWatchlistRepository(), "getSecurityConfig" to remote.createContentRepository(),
            "getHostConfig" to remote.createProgramRepository(), "getVersionConfig" to remote.createProfileRepository(),
            "getDisplaySettings" to remote.createPreferencesRepository(), "getRegionConfig" to local.programsStore(),
            "getNotificationSettings" to local.featuresCache(), "getMediaSettings" to local.videosDataSource(),
            "getTimeConfig" to local.failedDataSource(), "getViewConfig" to local.ageRepository(),
            "getSubtitleSettings" to local.createFailedDownloadsRepository(), "getFeedConfig" to local.localAssetsDataSource(),
            "getGeoConfig" to local.likedDataSource(),
        )), DeviceType.Mobile, isDebugBuild = false)
        // Every test starts with age 5 stored through the binder; getOrThrow fails setUp if
        // storing fails.
        runBlocking { graph.createBinder().storeUserAge(5).getOrThrow() }
    }

    @After fun tearDown() {
        // Cancelling the shared scope stops collectors a test left running before the server goes
        // away.
        scope.cancel()
        ClientBase.baseUrlOverride = null
        server.stop()
    }

    @Test fun programPageLoadsTheEpisodesIntoSeasonRows() = runBlocking {
        // Selecting program 101 must move the state holder to AppState.Content.Program before the
        // presenter is created.
        graph.stateHolder.playVideoInGroup(EntityId.ProgramId(101, "petits-explorateurs"), null)
        assertTrue(graph.stateHolder.state is AppState.Content.Program)

        val presenter = VideosPresenterFactory(graph, fake<MessageRepository>(), resources, fake<HomeSliderResources>(),
            DeviceType.Mobile, events, MediaDateLabelFormatter(ExpirationDateFormatter(graph.getDefaultClock(), resources)))
            .create(scope)
        // Waits up to 20 seconds for the first Videos state, skipping any other state emitted
        // before it.
        val page = withTimeout(20_000) { presenter.observeContent(0).filterIsInstance<VideosState.Videos>().first() }

        assertEquals("Les Petits Explorateurs", page.videoGroupItem.title)
        val episodes = page.seasons.flatMap { it.videos }.map { it.title }
        assertTrue(episodes.toString(), "Le grand chêne" in episodes && "La rivière des castors" in episodes)
        // Every row plays its own video.
        assertTrue(page.seasons.flatMap { it.videos }.all { it.primaryAction != null })
    }

    @Test fun informationShowsTheProgramAndReloadsWithTheStoredRating() = runBlocking {
        graph.stateHolder.setMediaGroup(EntityId.ProgramId(101, "petits-explorateurs"))
        val info = DashboardInformationViewModelFactory(graph, resources, events).createViewModel(scope)
        val states = java.util.concurrent.CopyOnWriteArrayList<DashboardInformationState>()
        // Collection runs on the shared scope while the test polls states; the copy-on-write list
        // lets the collector add while waitFor reads.
        val job = scope.launchCollect(info.start(), states)

        // The latest of at least two collected states must be Data, with five rating items and no
        // score text yet.
        val first = withTimeout(20_000) { waitFor(states) { it.size >= 2 } }.last() as DashboardInformationState.Data
        assertEquals("Les Petits Explorateurs", first.title)
        assertEquals(5, first.ratingItems.size)
        assertEquals(null, first.ratingScoreText)

        // Executing the third rating item must produce a further state carrying the score text.
        first.ratingItems[2].action.execute()
        val rated = withTimeout(20_000) { waitFor(states) { it.size >= 3 } }.last() as DashboardInformationState.Data
        // Rating 3 of 5 is labelled with the third label.
        assertEquals("RatingScoreAverageLabel", rated.ratingScoreText)
        // Stops the collector started for this test.
        job.cancel()
    }

    /**
     * Appends every value the flow emits to into, on this scope, until the job is cancelled.
     */
    private fun <T> CoroutineScope.launchCollect(flow: kotlinx.coroutines.flow.Flow<T>, into: MutableList<T>) =
        launch { flow.collect { into += it } }

    /**
     * Polls every 20 ms until done holds, then returns a snapshot copy; callers bound the wait
     * with withTimeout.
     */
    private suspend fun <T> waitFor(list: List<T>, done: (List<T>) -> Boolean): List<T> {
        while (!done(list)) delay(20)
        return list.toList()
    }
}
