/*
 * Copies a video's download rights into every entry for that video in a list of editorial shelves.
 * The private lookup first collects the (shelf index, item index) pairs whose item is a Video with
 * the same videoId. The public update then rebuilds only those shelves, each with a copied item
 * list, and returns a new list without changing the input.
 */
package lorsarel.internal

import app.catalog.Shelf
import app.catalog.Video

// Positions (shelf index, index in shelf) of every occurrence of [video] in these shelves
private fun List<Shelf>.find(video: Video) : List<Pair<Int, Int>> {
    val positions = mutableListOf<Pair<Int, Int>>()
    forEachIndexed { i, item ->
        item.items.forEachIndexed { j, vid ->
            if (vid is Video && vid.videoId == video.videoId) positions.add(Pair(i, j))
        }
    }
    return positions
}

// function that update a video at its precise position in the editorialBlocks
fun List<Shelf>.updateVideoInGroups(video: Video): List<Shelf> {
    val positions = find(video)
    val shelves = toMutableList()
    // Several positions can fall in one shelf, so each pass reads the shelf already stored in
    // shelves and keeps earlier edits to it.
    for ((shipIndex, indexInShip) in positions) {
        val updatedShelf = when (val item = shelves[shipIndex]) {
            is Shelf.PlaylistShelf.Resume -> {
                val items = item.items.toMutableList()
                items[indexInShip] = items[indexInShip].copy(downloadRights = video.downloadRights)
                item.copy(items = items)
            }

            is Shelf.PlaylistShelf.Playlist -> {
                val items = item.items.toMutableList()
                items[indexInShip] = items[indexInShip].copy(downloadRights = video.downloadRights)
                item.copy(items = items)
            }

            is Shelf.Headline -> {
                val items = item.items.toMutableList()
                val vid = items[indexInShip]
                if (vid is Video) {
                    items[indexInShip] = vid.copy(downloadRights = video.downloadRights)
                }
                item.copy(items = items)
            }
            else -> null
        }
        // Shelf kinds other than these three give null and stay unchanged.
        if (updatedShelf != null) {
            shelves[shipIndex] = updatedShelf
        }
    }
    return shelves.toList()
}
