/*
 * Builds the Label badges and titles shown on slider items from catalog data. Which badge appears
 * depends on both the ProgramBadge and the shelf type. buildTag sends headlines to the primary
 * mapping (coming soon, new, preview) and the gallery, program, mixed and podcast shelves to
 * naturalBadge (new episode, new season), while the remaining shelves get no badge. Each badge
 * label takes its text and colours from ResourceStrings.
 */
package app.slider

import app.catalog.Age
import app.catalog.Audio
import app.catalog.Identified
import app.catalog.MediaItem2
import app.catalog.ProgramBadge
import app.catalog.Shelf
import app.catalog.Video2
import app.catalog.VideoBase
import app.home.HomeSliderResources
import app.home.KidsAgeGroup
import app.home2.createSliderView
import app.home2.nullIfEmptyView
import ui.model.Label

fun VideoBase.buildSliderTextLabel(
    resourcesProvider: MediaMetadata2
): Label? {
    // Only Video2 items get a rating label, and only when getRatingAge returns an icon; the label
    // text falls back to an empty string when there is no rating label.
    return when (this) {
        is Video2 -> resourcesProvider.getRatingAge(contentRating)
            ?.let { icon ->
                val text = resourcesProvider.getRatingLabel(contentRating) ?: ""
                Label(text = text, icon = icon)
            }

        is Audio -> null
    }
}

fun VideoBase.buildEpisodeBadgeLabel(videoResources: MediaMetadata2): Label? {
    // Both season and episode are required, and either one being null yields no badge.
    val season = season ?: return null
    val episode = episode ?: return null
    return Label(
        text = videoResources.getEpisodeLabel(season, episode)
    )
}

private fun comingSoonLabel(resourcesProvider: ResourceStrings): Label =
    Label(resourcesProvider.comingSoonTitle, backgroundColor = resourcesProvider.comingSoonColorRes, textColor = resourcesProvider.comingSoonTextColor)

private fun newLabel(resourcesProvider: ResourceStrings): Label =
    Label(resourcesProvider.newTitle, backgroundColor = resourcesProvider.newColorRes, textColor = resourcesProvider.newTitleColor)

private fun newEpisodeLabel(resourcesProvider: ResourceStrings): Label =
    Label(resourcesProvider.newEpisodeTitle, backgroundColor = resourcesProvider.newEpisodeColorRes, textColor = resourcesProvider.newEpisodeTextColorRes)

private fun newSeasonLabel(resourcesProvider: ResourceStrings): Label =
    Label(resourcesProvider.newSeasonTitle, backgroundColor = resourcesProvider.newSeasonColor, textColor = resourcesProvider.newSeasonTextColor)

private fun previewLabel(resourcesProvider: ResourceStrings): Label =
    Label(resourcesProvider.previewTitle, backgroundColor = resourcesProvider.previewColor, textColor = resourcesProvider.previewTextColor)

private fun ProgramBadge.resolveProgramBadgePrimaryLabel(
    resourcesProvider: ResourceStrings
): Label? {
    // NEW_SEASON and NEW_EPISODE map to no label here; naturalBadge is the mapping that covers
    // those two.
    return when (this) {
        ProgramBadge.COMING_SOON -> comingSoonLabel(resourcesProvider)
        ProgramBadge.NEW -> newLabel(resourcesProvider)
        ProgramBadge.PREVIEW -> previewLabel(resourcesProvider)
        ProgramBadge.NEW_SEASON -> null
        ProgramBadge.NEW_EPISODE -> null
    }
}

/**
 * Unlike the headline mapping, NEW_SEASON also gets a label here, and only NEW_EPISODE yields
 * null.
 */
fun ProgramBadge.labelForStatus(
    resourcesProvider: ResourceStrings
): Label? = when (this) {
    ProgramBadge.COMING_SOON -> comingSoonLabel(resourcesProvider)
    ProgramBadge.NEW -> newLabel(resourcesProvider)
    ProgramBadge.PREVIEW -> previewLabel(resourcesProvider)
    ProgramBadge.NEW_SEASON -> newSeasonLabel(resourcesProvider)
    ProgramBadge.NEW_EPISODE -> null
}

fun Shelf.buildTag(tag: ProgramBadge, labelResources: ResourceStrings): Label? {
    return when (this) {
        is Shelf.Headline -> tag.resolveProgramBadgePrimaryLabel(labelResources)
        is Shelf.ContentShelf.Gallery,
        is Shelf.ContentShelf.Program,
        is Shelf.ContentShelf.Mixed,
        is Shelf.ContentShelf.Podcast -> tag.naturalBadge(labelResources)
        is Shelf.ContentShelf.History,
        is Shelf.ContentShelf.Favorites,
        is Shelf.ContentShelf.Collection2,
        is Shelf.Audio,
        is Shelf.PodcastMixed,
        is Shelf.PlaylistShelf,
        is Shelf.ContentShelf.MostConsumed -> null
    }
}

fun ProgramBadge.naturalBadge(resourcesProvider: ResourceStrings): Label? {
    return when (this) {
        ProgramBadge.COMING_SOON -> null
        ProgramBadge.NEW -> null
        ProgramBadge.PREVIEW -> null
        ProgramBadge.NEW_EPISODE -> newEpisodeLabel(resourcesProvider)
        ProgramBadge.NEW_SEASON -> newSeasonLabel(resourcesProvider)
    }
}

fun VideoBase.buildTitleWithContext(
    sliderResources: HomeSliderResources
): String {
    // requireNotNull throws when season or episode is null, and runCatching turns that into an
    // empty identifier so the title still builds.
    val episodeIdentifier = runCatching {
        sliderResources.getEpisodeLabel(requireNotNull(season), requireNotNull(episode))
    }.getOrDefault("")

    // Example: programTitle "Show" with season and episode missing and title "Pilot" gives
    // "Show-Pilot"; a null program or podcast title contributes nothing before the identifier.
    return when (this) {
        is Video2 -> "${programTitle.orEmpty()}$episodeIdentifier-$title"
        is Audio -> "${podcastTitle.orEmpty()}$episodeIdentifier-$title"
    }
}

/**
 * MediaItem2 items use their badge, if any, together with the shelf and resources. VideoBase items
 * use their title as the label text, passed through nullIfEmptyView. Any other Identified gets
 * null.
 */
fun Identified.toSliderLabel(
    slider: Shelf,
    sliderResources: HomeSliderResources
): Label? = when (this) {
    is MediaItem2 -> badge?.let {
        it.createSliderView(slider, sliderResources)
    }

    is VideoBase -> Label(text = title).nullIfEmptyView()
    else -> null
}

fun Age.toAgeCategory(): KidsAgeGroup? {
    return when (this) {
        is Age.Tweens -> KidsAgeGroup.Tweens
        is Age.PreSchool -> KidsAgeGroup.Preschool
        is Age.Kids -> KidsAgeGroup.Kids
        // Toddler has no KidsAgeGroup, and calling this on it throws IllegalStateException.
        Age.Toddler -> error("ageCategory=$this")
    }
}
