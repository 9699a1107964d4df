package fetch

import app.catalog.Playlist
import app.catalog.Video2

// Puts the element at startIndex first while keeping the cyclic order of the list.
internal fun <E> List<E>.rotate(startIndex: Int) =
    subList(startIndex, size) + subList(0, startIndex)


/**
 * The current index comes from equality lookup. It is -1 when currentVideo is not in this list.
 */
internal fun List<Video2>.buildPlaylist(
    currentVideo: Video2,
    sliderProperties: Pair<String, Int>?
): Playlist =
    Playlist(this, indexOf(currentVideo), sliderProperties)
