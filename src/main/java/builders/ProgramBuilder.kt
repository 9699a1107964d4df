/*
 * Assembles a Program from properties and seasons set inside a caller's configuration lambda, then
 * adds the liked state and a deeplink path before sanitizing the result. build runs the lambda on
 * this builder first, so the property assignments and addSeason or addDownloadedVideos calls are
 * in place before the entity id is formed. Seasons build up in a private list that build never
 * clears.
 */
package builders

import app.catalog.BadgeMapper
import app.catalog.EntityId
import app.catalog.LikeState
import app.catalog.MarkerPiano
import app.catalog.Program
import app.catalog.Season
import app.catalog.SeasonDetails
import app.catalog.Video2
import app.deeplink.ProgramPathBuilder
import app.parallel.parallelMap
import builders.provider.VideoBuilderProvider
import domain.usecases.FetchLikedVideoGroupUseCase
import domain.usecases.SanitizeVideoGroupUseCase

class ProgramBuilder(
    private val videoBuilderProvider: VideoBuilderProvider,
    private val fetchLikedVideoGroupUseCase: FetchLikedVideoGroupUseCase,
    private val sanitizeVideoGroupUseCase: SanitizeVideoGroupUseCase,
    private val buildProgramDeeplinkUseCase: ProgramPathBuilder
) {
    var programSlug: String? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var shortDescription: String? = null
    var minAge: Int? = null
    var maxAge: Int? = null
    var isPremium: Boolean = false
    var episodeCount: Int? = null
    var themeColor: String? = null
    var presentation: MarkerPiano? = null
    var isNew: Boolean = false

    /**
     * Keeps insertion order. Each non-null addSeason or addDownloadedVideos call appends exactly
     * one Season.
     */
    private val videoGroups = mutableListOf<Season>()

    /**
     * A null list adds nothing. An empty list still adds a season with no videos. Any DTO whose
     * transform returns null is dropped.
     */
    suspend fun <T> addSeason(title: String, videoDTOs: List<T>?, seasonDetails: SeasonDetails?, transform: suspend (T, VideoBuilder) -> Video2?) {
        if (videoDTOs == null) return

        // Each DTO gets its own VideoBuilder from the provider, so the parallel transforms never
        // share a builder.
        val videos = videoDTOs.parallelMap { programTypeDto -> transform(programTypeDto, videoBuilderProvider.videoBuilder()) }.toList().filterNotNull()
        videoGroups.add(
            Season(
                title = title,
                videos = videos,
                seasonDetails = seasonDetails
            )
        )
    }

    fun addDownloadedVideos(downloadedVideosDTOs: List<Video2>?) {
        if (downloadedVideosDTOs == null) return
        // Uses the fixed title "downloaded" and no season details.
        videoGroups.add(Season("downloaded", downloadedVideosDTOs))
    }

    /**
     * The lambda must run before anything else here, because the slug, ages and seasons it sets
     * are read right after.
     */
    suspend fun build(id: Long, imageId: String, lambda: suspend ProgramBuilder.() -> Unit): Program {
        this.lambda()
        // A missing slug becomes an empty string in the id used for the like lookup and the path.
        val eid = EntityId.ProgramId(id, programSlug ?: "")
        val likedState: LikeState = fetchLikedVideoGroupUseCase.run(eid)
        // When minAge is null, 3 is used both to build the deeplink path and as Program.minAge.
        val programType = minAge ?: 3
        val path = buildProgramDeeplinkUseCase.buildProgramPath(programType, eid)
        // The sanitized value is cast back to Program, so the cast throws if sanitize returns
        // another type.
        return sanitizeVideoGroupUseCase.sanitize(Program(
            eid,
            title = title ?: "",
            imageId = imageId,
            description = subtitle,
            color = description,
            soundPath = shortDescription,
            minAge = programType,
            maxAge = maxAge ?: 12,
            downloadable = isPremium,
            countMedias = episodeCount ?: 0,
            liked = likedState,
            seasons = videoGroups,
            tag = themeColor?.let { BadgeMapper.fromTag(it) },
            deeplinkPath = path.toString(),
            markerPiano = presentation,
            isFeuilleton = isNew
        )) as Program
    }

}
