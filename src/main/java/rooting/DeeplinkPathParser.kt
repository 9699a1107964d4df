/*
 * Turns a deeplink path into a ParsingResult. The query string is cut off and the rest is split on
 * slashes, and the first segment chooses a fixed route, a search, an age-skip request or, by
 * default, an age-restricted content route. Any exception along the way, such as a non-numeric
 * segment, a missing segment or a failed require, turns into Ignored.
 */
package rooting

import app.catalog.EntityId
import app.catalog.Route
import builders.provider.VideoIdBuilderProvider
import java.net.URLDecoder

class DeeplinkPathParser(
    private val videoIdBuilderProvider: VideoIdBuilderProvider
) {
    /**
     * Target is used as is, FilteredTarget still has to pass the age check, SkipStartingFlow
     * carries an age to store, and Ignored means the path gave nothing usable.
     */
    sealed class ParsingResult {
        data class Target(val intent: Route) : ParsingResult()
        data class FilteredTarget(val intent: Route, val ageRestriction: Int) : ParsingResult()
        data class SkipStartingFlow(val age: Int) : ParsingResult()

        object Ignored : ParsingResult()
    }

    fun parse(path: String): ParsingResult {
        return runCatching {
            val segments = splitPath(path)

            // An empty path splits to [""] and maps to Home, but "/" splits to ["", ""], which
            // leaves one empty segment, fails buildHomeTarget's require and becomes Ignored.
            when (segments.first()) {
                "list_podcasts" -> ParsingResult.Target(Route.Dismissed)
                "cast" -> ParsingResult.Target(Route.Hidden)
                "downloads" -> segments.dropFirstSegment().buildDownloadsTarget()
                "settings" -> segments.dropFirstSegment().buildSettingsTarget()
                "" -> segments.dropFirstSegment().buildHomeTarget()
                "search" -> path.extractSearchTerm().buildSearchTarget()
                "_SkipStartingFlow_" -> segments.dropFirstSegment().buildSkipStartingFlowTarget()
                else -> segments.buildFilteredTarget()
            }
        }.getOrDefault(ParsingResult.Ignored)
    }

    private fun splitPath(deeplink: String): List<String> = deeplink.stripQuery().split("/")

    private fun String.stripQuery(): String = this.substringBefore('?')

    /**
     * Yields null when there is no term key; URLDecoder also turns '+' into a space.
     */
    private fun String.extractSearchTerm(): String? =
        queryParams().takeIf { it.containsKey("term") }
            ?.get("term")
            ?.let { URLDecoder.decode(it, "UTF-8") }

    private fun List<String>.buildSkipStartingFlowTarget(): ParsingResult {
        // "_SkipStartingFlow_/16" gives age 16, while a missing or non-numeric segment throws and
        // so ends as Ignored.
        return ParsingResult.SkipStartingFlow(first().toInt())
    }

    private fun List<String>.buildHomeTarget(): ParsingResult.Target {
        require(isEmpty())
        return ParsingResult.Target(Route.Home())
    }


    private fun List<String>.buildDownloadsTarget(): ParsingResult.Target {
        require(isEmpty())
        return ParsingResult.Target(Route.Stopped)
    }

    private fun List<String>.buildSettingsTarget(): ParsingResult.Target {
        return when (val firstSegment = firstOrNull()) {
            null -> ParsingResult.Target(Route.Empty)
            "dashboard" -> ParsingResult.Target(Route.Blank)
            else -> throw IllegalArgumentException("segment=$firstSegment")
        }
    }


    /**
     * The first segment must parse as an Int age, and the remaining segments must form a known
     * route; either failure throws.
     */
    private fun List<String>.buildFilteredTarget(): ParsingResult.FilteredTarget {
        return ParsingResult.FilteredTarget(
            intent = this.dropFirstSegment().parseRoute(),
            ageRestriction = this.first().toInt()
        )
    }

    private fun String?.buildSearchTarget(): ParsingResult.Target {
        return ParsingResult.Target(Route.Search(this))
    }

    /**
     * Indexed access throws when an id segment is missing, and extra trailing segments are
     * ignored.
     */
    private fun List<String>.parseRoute(): Route {
        return when (val firstSegment = first()) {
            "video" -> buildVideoIntent( videoId = this[2], programPath = this[1] )
            "program" -> buildProgramIntent(programPath = this[1])
            "podcast" -> buildPodcastIntent(podcastId = this[1])
            "collection" -> buildCollectionIntent(collectionIdString = this[1])
            else -> throw IllegalArgumentException("segment=$firstSegment")
        }
    }

    private fun buildVideoIntent(videoId: String, programPath: String): Route.Player =
        Route.Player(
            videoId = videoId.createVideoId(videoIdBuilderProvider.buildVideoId()),
            programId = programPath.toValidProgramKey()
        )

    private fun buildProgramIntent(programPath: String): Route.Program {
        return Route.Program(
            programId = programPath.toProgramKey()
        )
    }

    /**
     * The path holds only the readable podcast id, so the numeric id is always
     * PODCAST_DEFAULT_KEY.
     */
    private fun buildPodcastIntent(podcastId: String): Route.TalleRex {
        return Route.TalleRex(
            podcastId = EntityId.PodcastId(
                id = PODCAST_DEFAULT_KEY,
                readableId = podcastId
            )
        )
    }

    private fun buildCollectionIntent(collectionIdString: String): Route.Collection {
        return Route.Collection(
            id = EntityId.CollectionId(collectionIdString.toLong())
        )
    }

    private companion object {

        private const val PODCAST_DEFAULT_KEY = -1L
    }
}
