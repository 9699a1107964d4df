// Stand-in for the content API's back end (its host can't be reached here): a small HTTP server on
// localhost that answers the endpoints of network.api.* from the catalog file beside this one
// (stubs/contentserver/catalog.json), filtering, looking up and searching it on every request,
// the video player's geolocation and gateway calls for the catalog's videos, and Remote Config's
// values (the programs' participation campaigns) for the Firebase Remote Config stand-in, the
// connectivity check's ping (its root) and the feedback form's posts (kept in FEEDBACK).
// Start: ContentServer().start(port = 0) returns its base URL; as a program:
// mvn -q compile exec:java -Dexec.mainClass=contentserver.ContentServerKt -Dkids.contentserver.port=8089
package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@Serializable
data class CatalogProgram(
    val id: Long, val path: String, val label: String, val description: String = "",
    val color: String? = null, val sound: String? = null, val age_min: Int, val age_max: Int,
    val downloadable: Boolean = false, val label_edito: String? = null,
)

@Serializable
data class CatalogVideo(
    val id: Long, val program: Long, val si_id: String, val title: String, val type: String,
    val season: Int? = null, val episode: Int? = null, val duration: Int,
    val begin_date: Long? = null, val end_date: Long? = null, val rating_csa_code: String? = null,
    /** The countries where the player's gateway serves the video (null: everywhere). */
    val countries: List<String>? = null,
    /** The player gateway's markers of the video, as the gateway names them (skip_intro, previously, coming_next). */
    val markers: JsonObject? = null,
    /** Its media has a picture track: a WebM with VP8 frames beside the tone (else the tone alone, WAV). */
    val picture: Boolean = false,
    /** The gateway serves its download (offline=true); false: it refuses the download (the player's stream is still served). */
    val offline: Boolean = true,
    /** The gateway's sprite sheets of the video (the seek thumbnails), their images as paths on this server. */
    val spritesheets: List<JsonObject>? = null,
)

@Serializable
data class CatalogCollection(
    val id: Long, val label: String, val description: String = "", val color: String? = null,
    val age_min: Int, val age_max: Int, val label_edito: String? = null, val videos: List<Long>,
)

@Serializable
data class CatalogEpisode(
    val id: Long, val title: String, val description: String = "", val season: Int? = null,
    val episode: Int? = null, val duration: Int, val begin_date: Long? = null, val end_date: Long? = null,
)

@Serializable
data class CatalogPodcast(
    val id: Long, val path: String, val label: String, val description: String = "", val type: String,
    val age_min: Int, val age_max: Int, val label_edito: String? = null, val episodes: List<CatalogEpisode>,
)

@Serializable
data class Catalog(
    val programs: List<CatalogProgram>,
    val videos: List<CatalogVideo>,
    val collections: List<CatalogCollection>,
    val podcasts: List<CatalogPodcast>,
    /** The programs' participation campaigns, in the form the app reads from Remote Config's "okoo_interaction_config". */
    val participations: JsonArray = JsonArray(emptyList()),
)

class ContentServer(catalogFile: File = defaultCatalogFile()) {

    private val catalog: Catalog = Json.decodeFromString(Catalog.serializer(), catalogFile.readText())
    private var server: HttpServer? = null

    private val streamingSessions = java.util.concurrent.atomic.AtomicLong()

    /** Starts listening on localhost ([port] 0 takes a free one) and returns the base URL, ending in '/'. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "content-server").apply { isDaemon = true } }
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private class NotFound(message: String) : Exception(message)
    private class Refused(message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}")
        val query = parseQuery(exchange.requestURI.rawQuery)
        val segments = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
        try {
            if (exchange.requestMethod != "GET" && segments != listOf("feedback")) throw NotFound("only GET is served")
            when {
                // The feedback form's answers (posted to the feedback endpoint), kept as they came
                segments == listOf("feedback") -> {
                    FEEDBACK.add(exchange.requestBody.readBytes().decodeToString())
                    send(exchange, "text/plain", ByteArray(0))
                }
                segments.firstOrNull() == "images" && segments.size == 2 -> send(exchange, "image/png", placeholderImage(segments[1], query))
                segments.firstOrNull() == "media" && segments.size == 3 && segments[2].endsWith(".webm") -> send(exchange, "video/webm", webmFile(segments[2]))
                segments.firstOrNull() == "media" && segments.size == 3 -> send(exchange, "audio/wav", mediaFile(segments[1], segments[2]))
                // The streaming tag's collect server: its auth answer (session id, collect host here), then the hits it logs
                segments.take(2) == listOf("streaming", "auth") && segments.size == 3 ->
                    send(exchange, "text/plain", "access=full|host=$base/streaming/collect|cmsVI=\"${streamingSessions.incrementAndGet()}\"".toByteArray())
                segments.firstOrNull() == "streaming" && segments.getOrNull(1) in listOf("collect", "compact") -> {
                    STREAMING_HITS.add(exchange.requestURI.toString())
                    println("content server: streaming hit ${exchange.requestURI}")
                    send(exchange, "text/plain", ByteArray(0))
                }
                segments.firstOrNull() == "hls" && segments.size == 3 -> hlsFile(segments[1], segments[2]).let { (type, body) -> send(exchange, type, body) }
                else -> send(exchange, "application/json", Json.encodeToString(JsonElement.serializer(), Api(base, query).route(segments)).toByteArray())
            }
        } catch (e: NotFound) {
            sendStatus(exchange, 404, e.message.orEmpty())
        } catch (e: Refused) {
            sendStatus(exchange, 403, e.message.orEmpty())
        } catch (e: IllegalArgumentException) {
            sendStatus(exchange, 400, e.message.orEmpty())
        } catch (e: Exception) {
            sendStatus(exchange, 500, e.toString())
        }
    }

    /** The JSON endpoints, answered for one request (its base URL and query parameters). */
    private inner class Api(val base: String, val query: Map<String, String>) {

        private val size: Int get() = query["size"]?.toIntOrNull() ?: Int.MAX_VALUE
        private val withExtracts: Boolean get() = query["filters"].orEmpty().contains("with-extracts")

        fun route(s: List<String>): JsonElement = when {
            // /generic/page/enfants_{age}
            s.size == 3 && s[0] == "generic" && s[1] == "page" && Regex("enfants_(\\d+)").matches(s[2]) ->
                kidsPage(s[2].removePrefix("enfants_").toInt(), query["podcast"] == "true")
            // /generic/page/{programId}
            s.size == 3 && s[0] == "generic" && s[1] == "page" -> programPage(program(s[2]))
            // /{rootPath}/program/{programId}
            s.size == 3 && s[1] == "program" -> programJson(program(s[2]), withSeasons = true)
            // /generic/enfants/{age}/programs
            s.size == 4 && s[0] == "generic" && s[1] == "enfants" && s[3] == "programs" ->
                obj { put("items", JsonArray(programsForAge(age(s[2])).take(size).map { programJson(it) })) }
            // /generic/collections/{id}
            s.size == 3 && s[0] == "generic" && s[1] == "collections" ->
                collectionJson(catalog.collections.find { it.id == id(s[2]) } ?: throw NotFound("no collection ${s[2]}"))
            // /generic/taxonomy/multi/{ids}: programs
            s.size == 4 && s[0] == "generic" && s[1] == "taxonomy" && s[2] == "multi" ->
                JsonArray(s[3].split(',').mapNotNull { findProgram(it.trim()) }.map { programJson(it) })
            // /generic/contents/multi/{ids}: videos and collections, or collections only
            s.size == 4 && s[0] == "generic" && s[1] == "contents" && s[2] == "multi" ->
                JsonArray(ids(s[3]).mapNotNull { contentById(it, onlyCollections = query["filters"] == "only-collection") })
            // /generic/categories/enfants/podcasts
            s == listOf("generic", "categories", "enfants", "podcasts") ->
                obj { put("items", JsonArray(catalog.podcasts.map { podcastJson(it) })) }
            // /generic/podcast/{podcastId}
            s.size == 3 && s[0] == "generic" && s[1] == "podcast" -> podcastPage(
                catalog.podcasts.find { it.id.toString() == s[2] || it.path == s[2] } ?: throw NotFound("no podcast ${s[2]}"))
            // /generic/search/kids?term=
            s == listOf("generic", "search", "kids") -> search(query["term"] ?: throw IllegalArgumentException("term is required"))
            // The player's geolocation (/ws/edgescape.json) and gateway (/videos/{si_id}): the video's clear media here
            // The root: the app's connectivity check pings it
            s.isEmpty() -> obj {}
            s == listOf("ws", "edgescape.json") -> obj { put("reponse", obj { put("geo_info", obj { put("country_code", "FR") }) }) }
            // /remote-config: Remote Config's values (the Firebase stand-in fetches them here), each a string
            s == listOf("remote-config") -> obj { put("okoo_interaction_config", Json.encodeToString(JsonElement.serializer(), catalog.participations)) }
            s.size == 2 && s[0] == "videos" -> playerVideo(catalog.videos.find { it.si_id == s[1] || it.id.toString() == s[1] } ?: throw NotFound("no video ${s[1]}"))
            else -> throw NotFound("no endpoint /${s.joinToString("/")}")
        }

        /** The player gateway's answer for a video: its clear media on this server, no token, no DRM, no ads. */
        private fun playerVideo(v: CatalogVideo): JsonObject = obj {
            // Outside the video's countries (the geolocation's country_code) the gateway refuses it.
            if (v.countries != null && query["country_code"] !in v.countries) throw Refused("${v.si_id} is not served in ${query["country_code"]}")
            if (query["offline"] == "true" && !v.offline) throw Refused("${v.si_id} has no download")
            put("video", obj {
                put("workflow", "")
                put("duration", v.duration)
                put("is_live", false)
                put("format", "wav")
                // A download (offline=true) takes the HLS form below: the offline engine stores HLS or DASH only
                put("url", if (query["offline"] == "true") "$base/hls/${v.id}/master.m3u8" else "$base/media/video/${v.id}.${if (v.picture) "webm" else "wav"}")
                put("offline_rights", catalog.programs.find { it.id == v.program }?.downloadable ?: false)
                v.markers?.forEach { (name, marker) -> put(name, marker) }
                v.spritesheets?.let { sheets ->
                    put("spritesheets", JsonArray(sheets.map { sheet ->
                        JsonObject(sheet + ("images" to JsonArray(sheet["images"]!!.jsonArray.map { JsonPrimitive(base + it.jsonPrimitive.content) })))
                    }))
                }
            })
            // The audience tag's serial, which the player's eStat tracker requires once the video shows.
            // The stream name (the video's title) the tag also requires.
            put("markers", obj { put("estat", obj { put("serial", "kids-standin"); put("streamName", v.title) }) })
            put("meta", obj {
                put("id", v.si_id)
                put("title", v.title)
                put("image_url", "$base/images/video-${v.id}-16x9.png")
            })
        }

        private fun kidsPage(age: Int, withPodcasts: Boolean): JsonArray {
            val programs = programsForAge(age)
            val latest = catalog.videos
                .filter { v -> programs.any { it.id == v.program } && (v.type != "extrait") }
                .sortedByDescending { it.begin_date ?: 0 }
                .take(10)
            val collections = catalog.collections.filter { age in it.age_min..it.age_max }
            val podcasts = if (withPodcasts) catalog.podcasts.filter { age in it.age_min..it.age_max } else emptyList()
            return sliders(
                Triple("playlist_program", "Programmes", programs.map { programJson(it) }),
                Triple("playlist_video", "Nouveautés", latest.map { videoJson(it) }),
                Triple("playlist_collection", "Collections", collections.map { collectionJson(it) }),
                Triple("playlist_podcast", "Podcasts", podcasts.map { podcastJson(it) }),
            )
        }

        private fun programPage(program: CatalogProgram): JsonArray {
            val seasons = seasonsOf(program)
            val related = catalog.programs.filter { it.id != program.id && it.age_min <= program.age_max && program.age_min <= it.age_max }
            return sliders(
                *seasons.map { (season, videos) -> Triple("playlist_video", seasonLabel(season), videos.map { videoJson(it) }) }.toTypedArray(),
                Triple("playlist_program", "Tu aimeras aussi", related.map { programJson(it) }),
            )
        }

        private fun podcastPage(podcast: CatalogPodcast) = obj {
            put("item", podcastJson(podcast))
            put("collections", buildJsonArray {
                podcast.episodes.groupBy { it.season }.forEach { (season, episodes) ->
                    add(obj {
                        put("type", "playlist_audio")
                        put("label", seasonLabel(season))
                        put("items", JsonArray(episodes.map { audioJson(podcast, it) }))
                    })
                }
            })
        }

        /** Every word of the term must appear (case and accents ignored) in a content's label or description. */
        private fun search(term: String): JsonObject {
            val words = normalize(term).split(Regex("\\s+")).filter { it.isNotEmpty() }
            fun matches(vararg texts: String) = words.isNotEmpty() && normalize(texts.joinToString(" ")).let { t -> words.all { it in t } }
            return obj {
                put("collections", sliders(
                    Triple("playlist_program", "Programmes", catalog.programs.filter { matches(it.label, it.description) }.map { programJson(it) }),
                    Triple("playlist_video", "Vidéos", catalog.videos.filter { matches(it.title) }.map { videoJson(it) }),
                    Triple("playlist_collection", "Collections", catalog.collections.filter { matches(it.label, it.description) }.map { collectionJson(it) }),
                    Triple("playlist_podcast", "Podcasts", catalog.podcasts.filter { matches(it.label, it.description) }.map { podcastJson(it) }),
                    Triple("playlist_audio", "Épisodes", catalog.podcasts.flatMap { p -> p.episodes.filter { matches(it.title, it.description) }.map { audioJson(p, it) } }),
                    ordered = false,
                ))
            }
        }

        /** Sliders in order, numbered from 1 (the first is the page's gallery; search results carry no order); an empty one is left out. */
        private fun sliders(vararg sliders: Triple<String, String, List<JsonElement>>, ordered: Boolean = true) = JsonArray(
            sliders.filter { it.third.isNotEmpty() }.mapIndexed { index, (type, label, items) ->
                obj {
                    put("id", index + 1)
                    put("type", type)
                    put("label", label)
                    put("items", JsonArray(items.take(size)))
                    if (ordered) put("order", index + 1)
                }
            })

        /** The program's videos by season (extracts only with the "with-extracts" filter), seasons in order, unnumbered last. */
        private fun seasonsOf(p: CatalogProgram) = videosOf(p).filter { withExtracts || it.type != "extrait" }
            .groupBy { it.season }.entries.sortedBy { it.key ?: Int.MAX_VALUE }

        private fun contentById(id: Long, onlyCollections: Boolean): JsonElement? =
            catalog.collections.find { it.id == id }?.let { collectionJson(it) }
                ?: if (onlyCollections) null else catalog.videos.find { it.id == id }?.let { videoJson(it) }

        private fun programJson(p: CatalogProgram, withSeasons: Boolean = false): JsonObject = obj {
            put("id", p.id)
            put("images", images("program", p.id))
            put("type", "program")
            put("age_min", p.age_min)
            put("age_max", p.age_max)
            put("color", p.color)
            put("description", p.description)
            put("label", p.label)
            put("sound", p.sound)
            put("label_edito", p.label_edito)
            put("video_counter", videosOf(p).size)
            put("downloadable", p.downloadable)
            put("program_path", p.path)
            if (withSeasons) put("collections", buildJsonArray {
                seasonsOf(p).forEach { (season, videos) ->
                    add(obj {
                        put("label", seasonLabel(season))
                        put("items", JsonArray(videos.take(size).map { videoJson(it) }))
                        put("item", obj {
                            put("id", season)
                            put("label", seasonLabel(season))
                            put("type", "season")
                            put("program_path", p.path)
                            put("video_counter", videos.size)
                        })
                    })
                }
            })
        }

        private fun videoJson(v: CatalogVideo): JsonObject = obj {
            put("id", v.id)
            put("images", images("video", v.id))
            put("season", v.season)
            put("episode", v.episode)
            put("title", v.title)
            put("si_id", v.si_id)
            put("type", v.type)
            put("program", catalog.programs.find { it.id == v.program }?.let { programJson(it) } ?: JsonNull)
            put("duration", v.duration)
            put("end_date", v.end_date)
            put("begin_date", v.begin_date)
            put("broadcast_begin_date", v.begin_date)
            put("rating_csa_code", v.rating_csa_code)
            put("downloadable", catalog.programs.find { it.id == v.program }?.downloadable ?: false)
        }

        private fun collectionJson(c: CatalogCollection) = obj {
            put("id", c.id)
            put("images", images("collection", c.id))
            put("type", "collection")
            put("age_min", c.age_min)
            put("age_max", c.age_max)
            put("color", c.color)
            put("description", c.description)
            put("label", c.label)
            put("label_edito", c.label_edito)
            put("items", JsonArray(c.videos.mapNotNull { id -> catalog.videos.find { it.id == id } }.take(size).map { videoJson(it) }))
        }

        private fun podcastJson(p: CatalogPodcast) = obj {
            put("id", p.id)
            put("images", images("podcast", p.id))
            put("type", p.type)
            put("label", p.label)
            put("description", p.description)
            put("podcast_path", p.path)
            put("label_edito", p.label_edito)
            put("age_min", p.age_min)
            put("age_max", p.age_max)
            put("episode_count", p.episodes.size)
        }

        private fun audioJson(p: CatalogPodcast, e: CatalogEpisode) = obj {
            put("id", e.id)
            put("images", images("audio", e.id))
            put("season", e.season)
            put("episode", e.episode)
            put("title", e.title)
            put("description", e.description)
            put("type", "audio")
            put("duration", e.duration)
            put("end_date", e.end_date)
            put("begin_date", e.begin_date)
            put("link", "${base}/media/audio/${e.id}.wav")
            put("podcast", podcastJson(p))
        }

        /** A 16x9 thumbnail, a 3x4 one and a square one, each at two widths, all served by /images. */
        private fun images(kind: String, id: Long) = JsonArray(
            listOf("vignette_16x9" to "16x9", "vignette_3x4" to "3x4", "carre" to "1x1").map { (type, ratio) ->
                obj {
                    put("type", type)
                    put("urls", obj { listOf(400, 800).forEach { w -> put("w:$w", "${base}/images/$kind-$id-$ratio.png?w=$w") } })
                }
            })
    }

    private fun programsForAge(age: Int) = catalog.programs.filter { age in it.age_min..it.age_max }

    private fun videosOf(p: CatalogProgram) = catalog.videos.filter { it.program == p.id }

    private fun findProgram(idOrPath: String) = catalog.programs.find { it.id.toString() == idOrPath || it.path == idOrPath }

    private fun program(idOrPath: String) = findProgram(idOrPath) ?: throw NotFound("no program $idOrPath")

    /** A solid PNG for "{kind}-{id}-{w}x{h}.png", in the content's colour where it has one; width from ?w=. */
    private fun placeholderImage(name: String, query: Map<String, String>): ByteArray {
        if (name.startsWith("spritesheet-")) return spriteSheetImage(name)
        val m = Regex("(\\w+)-(\\d+)-(\\d+)x(\\d+)\\.png").matchEntire(name) ?: throw NotFound("no image $name")
        val (kind, id, rw, rh) = m.destructured
        val width = (query["w"]?.toIntOrNull() ?: 400).coerceIn(1, 1600)
        val height = (width * rh.toInt() / rw.toInt()).coerceAtLeast(1)
        val color = when (kind) {
            "program" -> catalog.programs.find { it.id == id.toLong() }?.color
            "collection" -> catalog.collections.find { it.id == id.toLong() }?.color
            else -> null
        }?.let { Color.decode(it) } ?: Color(name.hashCode() or 0x404040)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, width, height); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** A sprite sheet's page "spritesheet-{id}-{columns}x{lines}.png": a grid of 64x36 cells, each a solid colour of its own. */
    private fun spriteSheetImage(name: String): ByteArray {
        val m = Regex("spritesheet-(\\d+)-(\\d+)x(\\d+)\\.png").matchEntire(name) ?: throw NotFound("no image $name")
        val (columns, lines) = m.destructured.let { (_, c, l) -> c.toInt().coerceIn(1, 20) to l.toInt().coerceIn(1, 20) }
        val image = BufferedImage(columns * 64, lines * 36, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            for (cell in 0 until columns * lines) {
                color = Color.getHSBColor(cell.toFloat() / (columns * lines), 0.7f, 0.9f)
                fillRect(cell % columns * 64, cell / columns * 36, 64, 36)
            }
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** "/media/{audio|video}/{id}.wav": a WAV tone lasting the content's duration (at most 3 s for a video, 10 s for an episode), 8 kHz 8-bit mono. */
    private fun mediaFile(kind: String, name: String): ByteArray {
        val id = name.removeSuffix(".wav").toLongOrNull() ?: throw NotFound("no media $name")
        val seconds = when (kind) {
            "audio" -> catalog.podcasts.flatMap { it.episodes }.find { it.id == id }?.duration
            "video" -> catalog.videos.find { it.id == id }?.duration
            else -> null
        } ?: throw NotFound("no $kind $id")
        val rate = 8000
        val samples = rate * seconds.coerceIn(1, if (kind == "audio") 10 else 3)
        val pitch = 220.0 + (id % 12) * 40.0
        val pcm = ByteArray(samples) { i -> (128 + 60 * sin(2 * PI * pitch * i / rate)).toInt().toByte() }
        return wavHeader(pcm.size, rate) + pcm
    }

    /**
     * "/hls/{id}/{file}", what a download fetches: a master playlist with one variant, its media
     * playlist, and one segment holding the video's tone as a fragmented MP4 ([fmp4]), which the
     * player's HLS plays from the stored copy.
     */
    private fun hlsFile(id: String, file: String): Pair<String, ByteArray> {
        val seconds = catalog.videos.find { it.id.toString() == id }?.duration?.coerceIn(1, 3) ?: throw NotFound("no video $id")
        return when (file) {
            "master.m3u8" -> "application/x-mpegURL" to "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000\nmedia.m3u8\n".toByteArray()
            "media.m3u8" -> "application/x-mpegURL" to ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$seconds\n" +
                "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:$seconds.0,\nsegment0.mp4\n#EXT-X-ENDLIST\n").toByteArray()
            "segment0.mp4" -> "video/mp4" to fmp4(tone(id))
            else -> throw NotFound("no HLS file $file")
        }
    }

    /**
     * [tone] (8-bit PCM, 8 kHz mono) as a fragmented MP4: its header (one sound track whose `sowt`
     * sample entry is 16-bit PCM) and one fragment of 100 ms samples.
     */
    private fun fmp4(tone: ByteArray): ByteArray {
        fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())
        fun short(v: Int) = byteArrayOf((v ushr 8).toByte(), v.toByte())
        fun box(type: String, vararg data: ByteArray) = data.fold(ByteArray(0)) { a, b -> a + b }.let { int(8 + it.size) + type.toByteArray() + it }
        fun full(type: String, vararg data: ByteArray) = box(type, int(0), *data)
        val pcm = ByteArray(tone.size * 2) { i -> if (i % 2 == 0) 0 else ((tone[i / 2].toInt() and 0xFF) - 128).toByte() }
        val sizes = (pcm.indices step 1600).map { minOf(1600, pcm.size - it) }
        val matrix = listOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).fold(ByteArray(0)) { a, v -> a + int(v) }
        val sowt = box("sowt", ByteArray(6), short(1), ByteArray(8), short(1), short(16), ByteArray(4), int(8000 shl 16))
        val moov = box("moov",
            full("mvhd", int(0), int(0), int(1000), int(0), int(0x10000), short(0x100), ByteArray(10), matrix, ByteArray(24), int(2)),
            box("trak",
                box("tkhd", int(7), int(0), int(0), int(1), int(0), int(0), ByteArray(8), int(0), short(0x100), short(0), matrix, int(0), int(0)),
                box("mdia",
                    full("mdhd", int(0), int(0), int(8000), int(0), short(0x55C4), short(0)),
                    full("hdlr", int(0), "soun".toByteArray(), ByteArray(13)),
                    box("minf", full("smhd", int(0)), box("stbl", full("stsd", int(1), sowt),
                        full("stts", int(0)), full("stsc", int(0)), full("stsz", int(2), int(0)), full("stco", int(0)))))),
            box("mvex", full("trex", int(1), int(1), int(800), int(1600), int(0))))
        // The samples' place counts from the fragment's start (tfhd's default-base-is-moof)
        fun moof(dataOffset: Int) = box("moof", full("mfhd", int(1)), box("traf", box("tfhd", int(0x020000), int(1)), full("tfdt", int(0)),
            box("trun", int(0x000201), int(sizes.size), int(dataOffset), *sizes.map { int(it) }.toTypedArray())))
        return box("ftyp", "iso6".toByteArray(), int(0), "iso6".toByteArray(), "mp41".toByteArray()) + moov +
            moof(moof(0).size + 8) + box("mdat", pcm)
    }

    /**
     * "/media/video/{id}.webm": the video's tone (8-bit PCM) beside a VP8 picture track of 64x36
     * at 10 frames a second, whose frames are placeholders (a decoder stand-in passes them on).
     */
    private fun webmFile(name: String): ByteArray {
        val id = name.removeSuffix(".webm")
        val tone = tone(id)
        val ms = tone.size / 8
        fun vint(n: Int) = byteArrayOf(1, 0, 0, 0, (n ushr 24).toByte(), (n ushr 16).toByte(), (n ushr 8).toByte(), n.toByte())
        fun el(id: Long, vararg data: ByteArray): ByteArray {
            val body = data.fold(ByteArray(0)) { a, b -> a + b }
            val idBytes = (3 downTo 0).map { (id ushr (8 * it)).toByte() }.dropWhile { it == 0.toByte() }.toByteArray()
            return idBytes + vint(body.size) + body
        }
        fun uint(id: Long, v: Long) = el(id, (7 downTo 0).map { (v ushr (8 * it)).toByte() }.toByteArray())
        fun float(id: Long, v: Double) = el(id, (7 downTo 0).map { (v.toRawBits() ushr (8 * it)).toByte() }.toByteArray())
        fun text(id: Long, v: String) = el(id, v.toByteArray())
        fun block(track: Int, at: Int, data: ByteArray) = el(0xA3, byteArrayOf((0x80 or track).toByte(), (at shr 8).toByte(), at.toByte(), 0x80.toByte()) + data)
        val blocks = (0 until ms step 100).flatMap { t ->
            listOf(block(1, t, ByteArray(16) { it.toByte() }), block(2, t, tone.copyOfRange(t * 8, minOf(tone.size, (t + 100) * 8))))
        }
        val head = el(0x1549A966, uint(0x2AD7B1, 1_000_000), float(0x4489, ms.toDouble())) +
            el(0x1654AE6B,
                el(0xAE, uint(0xD7, 1), uint(0x73C5, 1), uint(0x83, 1), text(0x86, "V_VP8"), el(0xE0, uint(0xB0, 64), uint(0xBA, 36))),
                el(0xAE, uint(0xD7, 2), uint(0x73C5, 2), uint(0x83, 2), text(0x86, "A_PCM/INT/LIT"),
                    el(0xE1, float(0xB5, 8000.0), uint(0x9F, 1), uint(0x6264, 8))))
        // The cue of the one cluster (its place from the segment's start), without which a player can't seek.
        fun cues(at: Int) = el(0x1C53BB6B, el(0xBB, uint(0xB3, 0), el(0xB7, uint(0xF7, 1), uint(0xF1, at.toLong()))))
        return el(0x1A45DFA3, text(0x4282, "webm")) + el(0x18538067,
            head, cues(head.size + cues(0).size), el(0x1F43B675, uint(0xE7, 0), *blocks.toTypedArray()))
    }

    /** The video's tone: its WAV's samples, without the 44-byte header. */
    private fun tone(id: String) = mediaFile("video", "$id.wav").let { it.copyOfRange(44, it.size) }

    private fun wavHeader(dataSize: Int, rate: Int): ByteArray {
        val out = ByteArrayOutputStream()
        fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
        fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
        out.write("RIFF".toByteArray()); int(36 + dataSize); out.write("WAVEfmt ".toByteArray())
        int(16); short(1); short(1); int(rate); int(rate); short(1); short(8)
        out.write("data".toByteArray()); int(dataSize)
        return out.toByteArray()
    }

    private fun send(exchange: HttpExchange, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun sendStatus(exchange: HttpExchange, status: Int, message: String) {
        val body = Json.encodeToString(JsonElement.serializer(), obj { put("error", message) }).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        /** The streaming tag's hits received at /streaming/collect (or /streaming/compact, offline ones), as request URIs, in arrival order. */
        val STREAMING_HITS: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

        /** The feedback form's answers posted to /feedback, as request bodies, in arrival order. */
        val FEEDBACK: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

        /** The catalog file: system property `kids.contentserver.catalog`, else stubs/contentserver/catalog.json under the working folder. */
        fun defaultCatalogFile() = File(System.getProperty("kids.contentserver.catalog") ?: "stubs/contentserver/catalog.json")

        private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)

        private fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
            }

        private fun ids(joined: String) = joined.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { id(it) }

        private fun id(s: String) = s.toLongOrNull() ?: throw IllegalArgumentException("not an id: $s")

        private fun age(s: String) = s.toIntOrNull() ?: throw IllegalArgumentException("not an age: $s")

        private fun seasonLabel(season: Int?) = if (season == null) "Extraits et bonus" else "Saison $season"

        private fun normalize(s: String) =
            Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")

        private fun obj(block: JsonObjectBuilder.() -> Unit) = buildJsonObject(block)
    }
}

/** Runs the content stand-in until stopped: args [port] [catalog file]; the port else from -Dkids.contentserver.port (default 8089). */
fun main(args: Array<String>) {
    val server = ContentServer(args.getOrNull(1)?.let(::File) ?: ContentServer.defaultCatalogFile())
    val baseUrl = server.start(args.getOrNull(0)?.toInt() ?: Integer.getInteger("kids.contentserver.port", 8089))
    println("content server: $baseUrl (run the app with -Dkids.api.baseUrl=$baseUrl)")
    Thread.currentThread().join()
}
