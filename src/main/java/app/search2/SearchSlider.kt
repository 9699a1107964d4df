/*
 * Rearranges shelf lists for search screens. For results, all program and collection items are
 * merged into one Mixed shelf, and all playlist items into one Playlist shelf. Without a search,
 * History shelves are kept as they are. Program items are then grouped by their first title
 * character, in order of first appearance, into Mixed sections. Every section except the last
 * holds at least ten items, and each is titled by its letter range.
 */
package app.search2

import app.catalog.MediaItem2
import app.catalog.Shelf
import app.catalog.Shelf.ContentShelf
import app.catalog.Shelf.ContentShelf.Collection2
import app.catalog.Shelf.ContentShelf.History
import app.catalog.Shelf.ContentShelf.Mixed
import app.catalog.Shelf.ContentShelf.Program
import app.catalog.Shelf.PlaylistShelf
import app.catalog.Shelf.PlaylistShelf.Playlist
import java.util.Locale

fun buildSearchSliders(sliders: List<Shelf>): List<Shelf> {
    return buildSliderSections(sliders)
}

/**
 * The title comes from the first and last items' keys: keys 'a' and 'c' give "A - C", and equal
 * keys collapse to "A". first() throws on an empty list, but callers remove empty groups first.
 */
private fun groupTitle(videoGroups: List<MediaItem2>): String {
    val firstLetter = videoGroups.first().title.firstLetterKey()
    val lastLetter = videoGroups.last().title.firstLetterKey()
    return listOf(firstLetter, lastLetter)
        .distinct()
        .joinToString(" - ")
        .uppercase(Locale.getDefault())
}

/**
 * Digits map to '#' and letters to lowercase; an empty title throws.
 */
private fun String.firstLetterKey(): Char {
    val firstChar = first()
    return if (firstChar.isDigit()) '#' else firstChar.lowercaseChar()
}

private fun buildGroupedSliders(sliders: List<Shelf>): List<Mixed> {
    // Letter groups are merged into the current section until it holds at least 10 items
    val items = groupByLetter(
        sliders.filterIsInstance<Program>()
            .flatMap { it.items }
    ).fold(listOf(emptyList<MediaItem2>())) { accumulator, group ->
        val last = accumulator.last()
        // Example: letter groups of sizes 4, 7, 12 and 3 fold into sections of 11, 12 and 3. Once
        // a section reaches ten items, the next group starts a new section.
        if (last.isLargeGroup()) {
            accumulator + listOf(group)
        } else {
            accumulator.dropLast(1) + listOf(last + group)
        }
    }
    // Only the starting empty seed can be empty, and only when there are no program items; the
    // filter removes it.
    return items.filter { it.isNotEmpty() }.map { group ->
        val groupTitle = groupTitle(group)
        Mixed(title = groupTitle, items = group)
    }
}

private fun List<MediaItem2>.isLargeGroup() = size >= 10

private fun groupByLetter(videos: List<MediaItem2>) =
    videos.groupBy { video ->
        video.letterKey()
    }.values.toList()

/**
 * Keys on the exact first character, so 'a' and 'A', or different digits, form separate groups
 * even though their titles share one key form; an empty title throws.
 */
private fun MediaItem2.letterKey() = title.first().toString()

private fun filterVideoSliders(sliders: List<Shelf>): List<History> {
    return sliders.filterIsInstance<History>()
}

/**
 * History shelves come first, then the letter-grouped program shelves; all other shelf types are
 * dropped.
 */
private fun buildAllSliders(sliders: List<Shelf>): List<ContentShelf> {
    val filterlist = filterVideoSliders(sliders)
    return filterlist + buildGroupedSliders(sliders)
}

fun createSliderList(sliders: List<Shelf>): List<ContentShelf> {
    return buildAllSliders(sliders)
}

/**
 * Program items come before collection items in the Mixed shelf. Both result shelves are returned
 * even when empty, with fixed titles.
 */
private fun buildSliderSections(sliders: List<Shelf>): List<Shelf> {
    val programItems = sliders
        .filterIsInstance<Program>()
        .flatMap { program -> program.items } + sliders
        .filterIsInstance<Collection2>()
        .flatMap { collection -> collection.items }
    val videoItems = sliders
        .filterIsInstance<PlaylistShelf>()
        .flatMap { playlist ->
            playlist.items
        }

    return listOf(
        Mixed(
            title = "Résultats programmes",
            items = programItems
        ),
        Playlist(
            title = "Résultats vidéos",
            items = videoItems
        )
    )
}
