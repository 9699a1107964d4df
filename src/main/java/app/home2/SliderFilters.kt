/*
 * Transforms shelves and shelf lists for the age filters. Every function returns a copy and never
 * modifies its receiver. The public functions only delegate to private implementations.
 */
package app.home2

import app.catalog.MediaItem2
import app.catalog.LikeState
import app.catalog.Shelf
import app.catalog.Shelf.ContentShelf

/**
 * take returns all items when itemCount exceeds the size, and throws IllegalArgumentException when
 * itemCount is negative.
 */
private fun ContentShelf.Gallery.takeFirstItemsOf(itemCount: Int): ContentShelf.Gallery =
    copy(items = items.take(itemCount))

private fun ContentShelf.Gallery.excludeSliderItems(
    toRemove: ContentShelf?,
): ContentShelf.Gallery {
    // A null toRemove removes nothing. Items are matched by programId only.
    val idsToRemove = toRemove
        ?.items
        ?.map { it.programId }
        ?: emptyList()
    val filteredItems = items.filter { it.programId !in idsToRemove }
    return copy(items = filteredItems)
}

private fun ContentShelf.MostConsumed.excludeHeadlineItems(
    toRemove: Shelf?,
): ContentShelf.MostConsumed {
    // Only MediaItem2 items of the other shelf contribute ids to remove.
    val idsToRemove = toRemove
        ?.items
        ?.filterIsInstance<MediaItem2>()
        ?.map { it.programId }
        ?: emptyList()
    val filteredItems = items.filter { it.programId !in idsToRemove }
    return copy(items = filteredItems)
}

private fun List<Shelf>.replaceElement(
    toReplace: Shelf,
    replacement: Shelf,
): List<Shelf> {
    // minus removes only the first element equal to toReplace, and the replacement is appended.
    // For example, [A,B,C] with B replaced gives [A,C,B']. If toReplace is absent, the list just
    // grows by one.
    val tempResult = minus(toReplace)
    return tempResult + replacement
}

fun ContentShelf.Favorites.sortItemsByDate(): ContentShelf.Favorites {
    // Most recently liked items first
    val sortedItems = items.sortedWith { thisMediaItem, thatMediaItem ->
        val thatDate = (thatMediaItem.kind as? LikeState.IsLiked)?.date
        val thisDate = (thisMediaItem.kind as? LikeState.IsLiked)?.date

        compareValues(thatDate, thisDate)
    }

    return copy(items = sortedItems)
}

fun ContentShelf.Gallery.removeSliderItems(
    toRemove: ContentShelf?,
) = excludeSliderItems(toRemove)

fun ContentShelf.Gallery.takeFirstItems(itemCount: Int): ContentShelf.Gallery =
    takeFirstItemsOf(itemCount)

fun List<Shelf>.replaceSliderElement(
    toReplace: Shelf,
    replacement: Shelf,
) = replaceElement(toReplace, replacement)

fun ContentShelf.MostConsumed.removeHeadlineItems(toRemove: Shelf?) =
    excludeHeadlineItems(toRemove)
