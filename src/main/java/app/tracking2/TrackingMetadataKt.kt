/*
 * Converts catalog models into tracking metadata for the tracker API. Each converter reads the
 * contextual and additional properties of markerPiano first. When the marker or a property is
 * missing, it falls back to the model's own fields or to fixed strings, so it still produces a
 * full set of metadata. toMediaMetadata picks the audio, video or video-group converter by runtime
 * type. The video converter gets its progress state from toProgressMetadata.
 */
package app.tracking2

import app.catalog.Age
import app.catalog.Audio
import app.catalog.Identified
import app.catalog.MediaCollection
import app.catalog.MediaItem2
import app.catalog.Podcast
import app.catalog.Program
import app.catalog.ProgramUtils
import app.catalog.ProgressState
import app.catalog.Season
import app.catalog.Video2
import app.utils.formatDate
import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.VideoProgressTrackingMetadata

/**
 * Toddler maps to Unset and drops its age. The other three groups carry their age into the
 * category.
 */
fun Age.toCategory(): TrackingCategory =
    when (this) {
        is Age.Kids -> TrackingCategory.Kids(age = age)
        is Age.PreSchool -> TrackingCategory.Preschool(age = age)
        is Age.Tweens -> TrackingCategory.Tweens(age = age)
        is Age.Toddler -> TrackingCategory.Unset
    }

/**
 * Each field prefers the marker value and falls back only when the marker or that property is
 * null. With podcastTitle "Kids" and title "Ep1", page falls back to "Kids_Ep1".
 */
fun Audio.toAudioMetadata(): MediaTrackingMetadata.AudioTrackingMetadata {
    val additionalProps = markerPiano?.additionalProperties
    val contextualProps = markerPiano?.contextualProperties
    // audioMeansId, season and contentFormat have no model fallback and become empty strings
    // without the marker.
    return MediaTrackingMetadata.AudioTrackingMetadata(
        page = contextualProps?.page ?: listOf(podcastTitle, title).joinToString("_"),
        pageType = contextualProps?.pageType ?: "audio",
        audioMeansId = additionalProps?.audioMeansId ?: "",
        season = additionalProps?.season ?: "",
        contentId = additionalProps?.contentId ?: idValue,
        contentType = additionalProps?.contentType ?: "audio",
        contentTitle = additionalProps?.contentTitle ?: title,
        contentStatus = additionalProps?.contentStatus ?: "replay",
        contentFormat = additionalProps?.contentFormat ?: "",
    )
}

/**
 * When the marker is absent, the url stands in for both page and contentTitle.
 */
fun Podcast.toPodcastMetadata(): MediaTrackingMetadata.VideoGroupTrackingMetadata.PodcastTrackingMetadata {
    val additionalProps = markerPiano?.additionalProperties
    val contextualProps = markerPiano?.contextualProperties
    // contentId falls back to programId.id, the same value used for id.
    return MediaTrackingMetadata.VideoGroupTrackingMetadata.PodcastTrackingMetadata(
        id = programId.id,
        page = contextualProps?.page ?: url.orEmpty(),
        pageType = contextualProps?.pageType ?: "podcast",
        contentId = additionalProps?.contentId ?: programId.id,
        contentType = additionalProps?.contentType ?: "podcast",
        contentTitle = additionalProps?.contentTitle ?: url.orEmpty(),
        isEmptyContent = ProgramUtils.hasNoEpisodes(this),
    )
}

/**
 * Collection metadata has no contentId. page and contentTitle both fall back to url, which becomes
 * an empty string when url is null.
 */
fun MediaCollection.toCollectionMetadata(): MediaTrackingMetadata.VideoGroupTrackingMetadata.CollectionTrackingMetadata {
    val additionalProps = markerPiano?.additionalProperties
    val contextualProps = markerPiano?.contextualProperties
    return MediaTrackingMetadata.VideoGroupTrackingMetadata.CollectionTrackingMetadata(
        id = programId.id,
        page = contextualProps?.page ?: url.orEmpty(),
        pageType = contextualProps?.pageType ?: "collection",
        contentType = additionalProps?.contentType ?: "collection",
        contentTitle = additionalProps?.contentTitle ?: url.orEmpty(),
        isEmptyContent = ProgramUtils.hasNoEpisodes(this)
    )
}

/**
 * Unlike collections and podcasts, program here comes from the marker's program property, not
 * contentTitle.
 */
fun Program.toProgramMetadata(): MediaTrackingMetadata.VideoGroupTrackingMetadata.ProgramTrackingMetadata {
    val additionalProps = markerPiano?.additionalProperties
    val contextualProps = markerPiano?.contextualProperties
    // pageType falls back to "programme", unlike the English-style defaults of the other
    // converters.
    return MediaTrackingMetadata.VideoGroupTrackingMetadata.ProgramTrackingMetadata(
        id = programId.id,
        page = contextualProps?.page ?: url.orEmpty(),
        pageType = contextualProps?.pageType ?: "programme",
        program = additionalProps?.program ?: url.orEmpty(),
        isEmptyContent = ProgramUtils.hasNoEpisodes(this)
    )
}

/**
 * This when has no else branch, so any new subtype of MediaItem2 needs its own branch here before
 * the code compiles.
 */
fun MediaItem2.toVideoGroupMetadata(): MediaTrackingMetadata.VideoGroupTrackingMetadata =
    when (this) {
        is Program -> toProgramMetadata()
        is MediaCollection -> toCollectionMetadata()
        is Podcast -> toPodcastMetadata()
    }

/**
 * contentFormat tries the marker's contentFormat, then the video's own type, and only then
 * "integrale". The fallback diffusion date is a two-digit day, two-digit month and four-digit year
 * with no separators.
 */
fun Video2.toVideoMetadata(): MediaTrackingMetadata.VideoTrackingMetadata {
    val additionalProps = markerPiano?.additionalProperties
    val contextualProps = markerPiano?.contextualProperties
    return MediaTrackingMetadata.VideoTrackingMetadata(
        page = contextualProps?.page ?: title,
        pageType = contextualProps?.pageType ?: "video",
        contentId = additionalProps?.contentId ?: videoId.id,
        contentType = additionalProps?.contentType ?: "video",
        contentTitle = additionalProps?.contentTitle ?: title,
        contentStatus = additionalProps?.contentStatus ?: "replay",
        contentFormat = additionalProps?.contentFormat ?: type ?: "integrale",
        program = additionalProps?.program ?: programTitle ?: "",
        videoProgressState = progress.toProgressMetadata(),
        season = additionalProps?.season ?: "",
        diffusionDate = additionalProps?.contentDiffusionDate ?: broadcastBeginDate.formatDate("ddMMyyyy"),
        videoFactoryId = additionalProps?.contentIdFactory ?: siId,
    )
}

/**
 * Branches are tried in order and the first match wins, so Video2 is handled before the MediaItem2
 * check. Any other Identified throws IllegalStateException through error.
 */
fun Identified.toMediaMetadata(): MediaTrackingMetadata =
    when (this) {
        is Video2 -> toVideoMetadata()
        is MediaItem2 -> toVideoGroupMetadata()
        is Audio -> toAudioMetadata()
        // Identified is a plain interface: VideoBase and MediaItem2 are its only implementors
        else -> error("no tracking metadata for $this")
    }

fun ProgressState.toProgressMetadata(): VideoProgressTrackingMetadata =
    when (this) {
        // NotStarted and Completed are matched by equality. InProgress is matched by type, and the
        // data it holds is not passed on.
        ProgressState.NotStarted -> VideoProgressTrackingMetadata.NotViewed
        is ProgressState.InProgress -> VideoProgressTrackingMetadata.InProgress
        ProgressState.Completed -> VideoProgressTrackingMetadata.Complete
    }

fun Season.resolveTitle(): String? {
    // The marker's season property wins over the season's own title. The result is null only when
    // both are null.
    return seasonDetails?.markerPiano?.additionalProperties?.season ?: title
}
