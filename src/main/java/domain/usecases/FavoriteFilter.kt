/*
 * Narrows a list of media items to a given id list and puts them in that list's order. The
 * favorites shelf uses it to restore the liked order.
 */
package domain.usecases

import app.catalog.EntityId
import app.catalog.MediaItem2

// Keeps the items whose id is in [ids], in the order of [ids].
internal fun filterByIds(
    items: List<MediaItem2>,
    ids: List<EntityId>,
): List<MediaItem2> {
    fun findMatchingItems(
        source: List<MediaItem2>,
        targets: List<EntityId>,
    ): List<MediaItem2> {
        val result = mutableListOf<MediaItem2>()

        for (target in targets) {
            // Searches the items once for each id. An id with no item is skipped, and a repeated
            // id adds the same first-matching item again.
            val item =
                source.find {
                    it.programId == target
                }

            if (item != null) {
                result.add(item)
            }
        }

        return result
    }
    return findMatchingItems(items, ids)
}
