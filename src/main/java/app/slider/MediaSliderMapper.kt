/*
 * Turns catalog items into the pieces a slider row shows: its state, title, subtitle, badge, date,
 * progress, text and up to three action labels. Each public function delegates to a private
 * resolver that branches on the item's runtime type, MediaItem2 on one side and the VideoBase
 * types Audio and Video2 on the other. Most resolvers throw IllegalStateException through error()
 * for any other Identified, so callers must pass only those types. Headline shelves change the
 * result for videos, and buildSlider ties a SliderActionFactory to one shelf before building its
 * SliderItemBuilder.
 */
package app.slider

import app.home.HomeSliderResources
import expiry.MediaDateLabelFormatter
import slider.SliderActionFactory
import ui.model.Category
import ui.model.FallbackImage
import ui.model.Label
import ui.model.progressPercent
import app.catalog.Audio
import app.catalog.Identified
import app.catalog.MediaCollection
import app.catalog.MediaItem2
import app.catalog.Podcast
import app.catalog.Program
import app.catalog.Shelf
import app.catalog.Video2
import app.catalog.VideoBase

fun sliderStateOf(item: Identified, isSelected: (MediaItem2) -> Boolean): Category =
    toSliderState(item, isSelected)

fun mapItemAction(item: Identified, mapper: (Identified, Shelf) -> Label?, slider: Shelf): Label? =
    mapWithSlider(item, mapper, slider)

fun titleOf(item: Identified, sliderResources: HomeSliderResources?): String =
    resolveTitle(item, sliderResources)

fun badgeOf(item: Identified, slider: Shelf): FallbackImage? =
    resolveBadge(item, slider)

fun subtitleOf(item: Identified): String =
    resolveSubtitle(item)

fun mediaIdOf(item: Identified): String? =
    extractId(item)

fun dateOf(item: Identified, mediaDateFormatter: MediaDateLabelFormatter?): String? =
    formatDate(item, mediaDateFormatter)

fun firstActionOf(item: Identified, action: (VideoBase) -> Label?): Label? =
    firstActionOrNull(item, action)

fun secondActionOf(item: Identified, action: (VideoBase) -> Label?): Label? =
    secondActionOrNull(item, action)

fun thirdActionOf(item: Identified, action: (VideoBase) -> Label?): Label? =
    thirdActionOrNull(item, action)

fun positiveValueOf(item: Identified): Int? =
    resolvePositive(item)

fun textOf(item: Identified, resolve: (VideoBase) -> String?): String =
    resolveText(item, resolve)

fun isLinkedMedia(item: Identified): Boolean =
    hasContentUrl(item)

fun Shelf.buildSlider(
    mediaSliderActionBuilder: SliderActionFactory,
    mediaDateFormatter: MediaDateLabelFormatter,
    sliderResources: HomeSliderResources
): SliderItemBuilder {
    // The factory is pointed at this shelf before headerAction is built, so the on-seen action is
    // created against it; reusing the factory for another shelf reassigns this property.
    mediaSliderActionBuilder.slider = this
    return SliderItemBuilder(
        slider = this,
        mediaDateFormatter = mediaDateFormatter,
        sliderResources = sliderResources,
    ).apply {
        // This is a bound method reference, run later for each item, whereas headerAction below is
        // built once, right now.
        createAction = mediaSliderActionBuilder::createSelectAction
        headerAction = mediaSliderActionBuilder.createOnSeenAction()
    }
}

/**
 * MediaCollection and Program are disabled when isSelected returns true for them; Podcast groups
 * are never disabled.
 */
private fun toSliderState(item: Identified, isSelected: (MediaItem2) -> Boolean): Category = when (item) {
    is MediaCollection, is Program -> Category.Group(disabled = isSelected(item as MediaItem2))
    is Video2 -> Category.Video()
    is Audio -> Category.Video()
    is Podcast -> Category.Group(disabled = false)
    else -> error("not a media item: $item")
}

// Videos get no label in headline sliders.
private fun mapWithSlider(item: Identified, mapper: (Identified, Shelf) -> Label?, slider: Shelf): Label? = when (item) {
    is MediaItem2 -> mapper(item, slider)
    is VideoBase -> if (slider is Shelf.Headline) null else mapper(item, slider)
    else -> error("not a media item: $item")
}

/**
 * For VideoBase, the resource-based label is used only when sliderResources is non-null and the
 * label is non-null; otherwise the plain title is the fallback.
 */
private fun resolveTitle(item: Identified, sliderResources: HomeSliderResources?): String = when (item) {
    is MediaItem2 -> item.title
    is VideoBase -> sliderResources?.let { resolveLabelWithResources(item, it) } ?: item.title
    else -> error("not a media item: $item")
}

private fun resolveBadge(item: Identified, slider: Shelf): FallbackImage? = when {
    // Only a Video2 on a Headline shelf gets a badge: its fallbackImageId wrapped in
    // VideoWithProgram, or NoImage when that id is null.
    slider is Shelf.Headline && item is Video2 -> item.fallbackImageId?.let(FallbackImage::VideoWithProgram) ?: FallbackImage.NoImage
    else -> null
}

private fun resolveSubtitle(item: Identified): String = when (item) {
    is MediaItem2 -> item.slug
    is VideoBase -> item.imageId
    else -> error("not a media item: $item")
}

/**
 * Unlike the other resolvers, this returns null instead of throwing for items that are not
 * MediaItem2.
 */
private fun extractId(item: Identified): String? = when (item) {
    is MediaItem2 -> item.title
    else -> null
}

/**
 * A null formatter yields null for videos as well as for MediaItem2.
 */
private fun formatDate(item: Identified, mediaDateFormatter: MediaDateLabelFormatter?): String? = when (item) {
    is VideoBase -> mediaDateFormatter?.formatMedia(item)
    is MediaItem2 -> null
    else -> error("not a media item: $item")
}

/**
 * This and the next two resolvers share one shape: MediaItem2 gives null, and only VideoBase items
 * reach the action callback.
 */
private fun firstActionOrNull(item: Identified, action: (VideoBase) -> Label?): Label? = when (item) {
    is MediaItem2 -> null
    is VideoBase -> action(item)
    else -> error("not a media item: $item")
}

private fun secondActionOrNull(item: Identified, action: (VideoBase) -> Label?): Label? = when (item) {
    is MediaItem2 -> null
    is VideoBase -> action(item)
    else -> error("not a media item: $item")
}

private fun thirdActionOrNull(item: Identified, action: (VideoBase) -> Label?): Label? = when (item) {
    is MediaItem2 -> null
    is VideoBase -> action(item)
    else -> error("not a media item: $item")
}

/**
 * A progress of 0 becomes null, so 0 gives no value while 45 gives 45.
 */
private fun resolvePositive(item: Identified): Int? = when (item) {
    is Video2 -> item.progressPercent().takeIf { it != 0 }
    else -> null
}

/**
 * For a Video2, the callback result wins, then programTitle, then an empty string when both are
 * null.
 */
private fun resolveText(item: Identified, resolve: (VideoBase) -> String?): String = when (item) {
    is MediaItem2 -> item.imageUrl
    is Audio -> item.title
    is Video2 -> resolve(item) ?: item.programTitle ?: ""
    else -> error("not a media item: $item")
}

/**
 * True only for a MediaItem2 whose badge is non-null; every other type gives false without error.
 */
private fun hasContentUrl(item: Identified): Boolean = when (item) {
    is MediaItem2 -> item.badge != null
    else -> false
}

/**
 * Audio and Video2 get the context title only when podcastId or programId is set; otherwise their
 * plain title is used.
 */
private fun resolveLabelWithResources(video: VideoBase, sliderResources: HomeSliderResources): String? = when (video) {
    is Audio -> if (video.podcastId != null) video.buildTitleWithContext(sliderResources) else video.title
    is Video2 -> if (video.programId != null) video.buildTitleWithContext(sliderResources) else video.title
}
