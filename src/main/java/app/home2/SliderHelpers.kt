/*
 * Helpers for slider labels and shelf pruning: a badge-to-tag adapter, a whitelist of displayable
 * shelf types, and guards that return null for blank labels or empty shelves.
 */
package app.home2

import app.catalog.ProgramBadge
import app.catalog.Shelf
import app.catalog.hasNoItems
import app.slider.ResourceStrings
import app.slider.buildTag
import ui.model.Label

fun ProgramBadge.createSliderView(slider: Shelf, labelResources: ResourceStrings) =
    slider.buildTag(
        tag = this,
        labelResources = labelResources,
    )

/**
 * Shelf types not listed here, such as Headline or Gallery, are dropped by filterSliders.
 */
private fun Shelf.isSupportedSlider(): Boolean =
    when (this) {
        is Shelf.ContentShelf.Collection2,
        is Shelf.ContentShelf.Mixed,
        is Shelf.ContentShelf.Program,
        is Shelf.PlaylistShelf.Playlist,
        is Shelf.ContentShelf.Podcast,
        is Shelf.Audio,
        is Shelf.PodcastMixed,
        -> true

        else -> false
    }

fun Label.nullIfEmptyView(): Label? =
    takeIf { text.isNotBlank() }

fun <T : Shelf> T.nullIfHidden() =
    takeIf { !hasNoItems }

fun List<Shelf>.filterSliders() =
    filter { it.isSupportedSlider() }
