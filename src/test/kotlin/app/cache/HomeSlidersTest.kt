/*
 * Loads the age-3 home sliders through DataModule's favorites repository from a local
 * ContentServer and checks how they are mapped into catalog shelves. sliderBuilder wires the real
 * video and group builders over nothingStored proxies for all local state, so the result depends
 * only on server content. The base URL override is set before DataModule is built and cleared in
 * finally, so no later test reaches a stopped server.
 */
package app.cache

import api.impl.ApiClientFactory as ClientBase
import app.catalog.AgeRating
import app.catalog.DeviceType
import app.catalog.Shelf
import app.catalog.Video2
import app.deeplink.CollectionPathBuilder
import app.deeplink.ProgramPathBuilder
import app.deeplink.VideoPathBuilder
import app.domain.AgeProgressRepository
import app.domain.ContentRepository
import app.domain.Environment
import app.domain.VideoRepository
import app.domain.VideoStore
import app.domain.videoviewed.GetVideoProgressUseCase
import builders.SliderBuilder
import builders.provider.VideoBuilderProvider
import builders.provider.VideoGroupBuilderProvider
import builders.provider.VideoIdBuilderProvider
import contentserver.ContentServer
import domain.usecases.FetchLikedVideoGroupUseCase
import domain.usecases.SanitizeVideoGroupUseCase
import domain.usecases.StoreVideoUseCase
import domain.usecases.download.GetDownloadRightsUseCase
import domain.usecases.download.GetDownloadStateUseCase
import image.ImageUrlBuilder
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import videostore.VideoInfoProvider

/** The home sliders for an age, loaded through the data module's repository from the content stand-in and mapped into the catalog. */
class HomeSlidersTest {

    /** No local state: every lookup fails, which the use cases read as "nothing stored". */
    private inline fun <reified T> nothingStored(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw NoSuchElementException() } as T

    private fun sliderBuilder(): SliderBuilder {
        // One id provider is shared by StoreVideoUseCase and VideoBuilderProvider, and one age
        // repository by the progress and liked-group use cases.
        val ids = VideoIdBuilderProvider()
        val age = nothingStored<AgeProgressRepository>()
        val videos = VideoBuilderProvider(
            GetDownloadRightsUseCase(GetDownloadStateUseCase(nothingStored<VideoInfoProvider>())),
            GetVideoProgressUseCase(nothingStored<VideoRepository>(), age),
            VideoPathBuilder(),
            StoreVideoUseCase(nothingStored<VideoStore>(), ids),
            ids,
            false,
        )
        val groups = VideoGroupBuilderProvider(
            videos,
            FetchLikedVideoGroupUseCase(nothingStored<ContentRepository>(), age),
            SanitizeVideoGroupUseCase(),
            ProgramPathBuilder(),
            CollectionPathBuilder(),
        )
        // The group builder wraps the same video builder the slider builder gets, so videos inside
        // and outside groups are built alike.
        return SliderBuilder(groups, videos)
    }

    @Test fun homeSlidersForAnAgeAreMappedIntoShelves() = runBlocking {
        val server = ContentServer()
        try {
            ClientBase.baseUrlOverride = server.start(port = 0)
            // No image URLs: getUrl always answers null and load does nothing.
            val images = object : ImageUrlBuilder {
                override fun load(image: image.Image) {}
                override fun getUrl(imageId: String, imageType: image.ImageType, width: Int, imageRatio: image.ImageRatio?): String? = null
            }
            val data = DataModule(Files.createTempDirectory("data").toFile(), "mobile", Environment.PROD, images, Dispatchers.IO, false, DeviceType.Mobile)

            val shelves = data.createFavoritesRepository().getSlidersList(3, sliderBuilder())

            // The page's first shelf (order 1) is its gallery.
            val programs = shelves.filterIsInstance<Shelf.ContentShelf.Gallery>().single()
            assertEquals(listOf("Les Petits Explorateurs", "Bulle et Caillou"), programs.items.map { it.title })
            // The page has one playlist shelf; filterIsInstance keeps only its Video2 items, and
            // the next check guards against passing on an empty list.
            val videos = shelves.filterIsInstance<Shelf.PlaylistShelf>().single().items.filterIsInstance<Video2>()
            assertTrue(videos.isNotEmpty())
            assertTrue(videos.all { it.contentRating == AgeRating.AppropriateForAllAges && it.minAge <= 3 })
            // Each deeplink path must be digits, /video/, one segment without a slash, and end
            // with the video's own id, for example 12/video/abc/1001 for id 1001.
            assertTrue(videos.all { it.deeplinkPath.matches(Regex("\\d+/video/[^/]+/${it.videoId.id}")) })
        } finally {
            ClientBase.baseUrlOverride = null
            server.stop()
        }
    }
}
