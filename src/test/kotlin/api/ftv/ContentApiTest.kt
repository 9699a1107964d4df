/*
 * Runs the FTV API client end to end against a local ContentServer. The companion starts the
 * server once for the whole class, points ApiClientFactory at the server's URL and builds one
 * shared FtvApi before any test runs. Each test then calls one client method inside runBlocking
 * and checks ids, labels or types from the server's fixed catalogue. A ContentWatcher adds the id
 * of every ContentResponse the client reports as loaded to a shared list, and the home slider test
 * reads that list. The server stops after the last test.
 */
package api.ftv

import api.impl.ApiClientFactory
import contentserver.ContentServer
import fr.telrobex.ftvapi.model.AudioResponse
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.ContentResponse
import fr.telrobex.ftvapi.model.PodcastResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.VideoResponse
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/** Each call of the project's client, built by its own factory, against the running content stand-in. */
class ContentApiTest {

    companion object {
        private val server = ContentServer()
        /**
         * Ids reported through the watcher. The list is never cleared, so it grows across every
         * test in the class, and assertions only check that it contains certain ids, never its
         * exact contents.
         */
        private val loaded = mutableListOf<Long>()
        private lateinit var api: FtvApi

        @BeforeClass @JvmStatic fun start() {
            val baseUrl = server.start()
            val watcher = object : ContentWatcher {
                override fun onContentLoaded(contentResponse: ContentResponse) { loaded += contentResponse.id }
                override fun onContentLoadedWithTitle(contentResponse: ContentResponse, title: String) { loaded += contentResponse.id }
            }
            // Set before FtvApiFactory.create runs on the next line, so any read of the override
            // while the client is built sees the local server's URL.
            ApiClientFactory.baseUrlOverride = baseUrl
            // A new temporary directory is created on each run, so nothing written to api-cache by
            // an earlier run is present.
            api = FtvApiFactory.create(ApiFlavour.Production, java.nio.file.Files.createTempDirectory("api-cache").toFile(), false, "mobile", 20, watcher, null)
        }

        @AfterClass @JvmStatic fun stop() {
            server.stop()
        }
    }

    @Test fun homeSlidersKeepOnlyTheAgesContent() = runBlocking {
        val sliders = api.getSliders(3).filterNotNull()
        // The cast to ProgramResponse throws if the playlist_program slider holds any other kind
        // of item, so a mixed list also fails the test.
        val programs = sliders.first { it.type == "playlist_program" }.items.map { (it as ProgramResponse).label }
        assertEquals(listOf("Les Petits Explorateurs", "Bulle et Caillou"), programs)
        // Every item in the video slider must be a video whose program has a minimum age of at
        // most the requested 3. The !! operators fail the test if the program or age_min is
        // missing.
        assertTrue(sliders.first { it.type == "playlist_video" }.items.all { it is VideoResponse && it.program!!.age_min!! <= 3 })
        assertTrue(sliders.any { s -> s.type == "playlist_podcast" && s.items.map { it.id } == listOf(701L) })
        // The watcher list is shared by all tests, so this holds once ids 101 and 501 have been
        // reported by any call so far, including this one.
        assertTrue(loaded.containsAll(listOf(101L, 501L)))
    }

    @Test fun programListByAge() = runBlocking {
        assertEquals(listOf(201L, 202L), api.getProgramList(8)!!.items.map { it.id })
    }

    @Test fun programWithItsSeasons() = runBlocking {
        val program = api.getProgram("101")!!
        assertEquals(listOf("Saison 1", "Saison 2", "Extraits et bonus"), program.collections.map { it.label })
        assertEquals(listOf(1001L, 1002L), program.collections[0].items.map { it.id })
    }

    @Test fun programInfoByPath() = runBlocking {
        assertEquals(202L, api.getProgramInfo("atelier-magique")!!.id)
    }

    @Test fun programPageSliders() = runBlocking {
        val sliders = api.getProgramSliders("201")!!.filterNotNull()
        assertEquals(listOf(2001L, 2002L), sliders[0].items.map { it.id })
        assertEquals(listOf(101L, 202L), sliders.last().items.map { it.id })
    }

    @Test fun collectionWithItsVideos() = runBlocking {
        val collection = api.getCollection(501)!!
        assertEquals("Les animaux", collection.label)
        assertEquals(listOf(1002L, 1003L, 1101L), collection.items!!.map { it.id })
    }

    @Test fun videosByIdsInRequestOrder() = runBlocking {
        // The request mixes unknown ids (-1, 999) with known ones. After the nulls are dropped,
        // the result keeps request order, 2002 before 1001, rather than ascending id order.
        val videos = api.getVideosByIds(listOf(2002, -1, 1001, 999)).filterNotNull()
        assertEquals(listOf(2002L, 1001L), videos.map { it.id })
        assertEquals(655, videos[0].duration)
    }

    @Test fun programsByIds() = runBlocking {
        assertEquals(listOf(102L, 201L), api.getProgramsByIds(listOf("102", "201")).map { it!!.id })
    }

    @Test fun collectionsByIdsSkipVideos() = runBlocking {
        // 1001 is one of the items in program 101's first season, so only 502 comes back as a
        // collection.
        assertEquals(listOf(502L), api.getCollectionsByIds(listOf(1001, 502)).map { it!!.id })
    }

    @Test fun podcastList() = runBlocking {
        assertEquals(listOf("podcast", "episodic"), api.getPodcastList()!!.items.map { it.type })
    }

    @Test fun podcastWithEpisodesAndTheirAudio() = runBlocking {
        val podcast = api.getTalleRex("701")!!
        val episodes: List<AudioResponse> = podcast.collections.flatMap { it.audios }
        assertEquals(listOf(7011L, 7012L), episodes.map { it.id })
        // The stream is opened from the episode's own link, read fully, and closed by use.
        val wav = api.downloadStream(episodes[0].link)!!.use { it.readBytes() }
        assertEquals("RIFF", String(wav, 0, 4))
        // Expected size is 44 + 8000 * 10 = 80 044 bytes: a 44-byte WAV header followed by 80 000
        // bytes of data.
        assertEquals(44 + 8000 * 10, wav.size)
    }

    @Test fun searchFindsEveryKindIgnoringAccents() = runBlocking {
        // Upper-case ESPACE still finds collection 502, and riviere without its accent matches a
        // video, so matching ignores both case and accents.
        val results = api.search("ESPACE")!!.collections
        assertEquals(listOf(502L), results.flatMap { it.items }.map { it.id })
        assertTrue(api.search("riviere castors")!!.collections.single().items.single() is VideoResponse)
        assertTrue(api.search("lune")!!.collections.single().items.single() is AudioResponse)
        assertTrue(api.search("zzz")!!.collections.isEmpty())
    }

    @Test fun imageUrlsServeAPlaceholder() = runBlocking {
        // getValue throws if the image has no w:400 entry, which fails the test instead of passing
        // on a null URL.
        val url = api.getProgram("102")!!.images.first { it.type == "vignette_16x9" }.urls.getValue("w:400")
        val image = api.downloadStream(url)!!.use { ImageIO.read(it) }
        assertEquals(400 to 225, image.width to image.height)
        // Only the low 24 bits are compared, so the alpha byte that getRGB returns does not
        // matter.
        assertEquals(0x4A90E2, image.getRGB(0, 0) and 0xFFFFFF)
    }
}
