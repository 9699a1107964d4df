package app.domain.videoviewed

import app.catalog.Video2

fun Video2.findNextVideo(videos: List<Video2>) =
    findOtherVideo(videos)

// First video after this one in the list that has a different id, or null if there is none.
private fun Video2.findOtherVideo(videos: List<Video2>): Video2? =
    videos
        .sublistAfterFirst { it.videoId == videoId }
        ?.firstOrNull { it.videoId != videoId }

private fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int? {
    val i = indexOfFirst(predicate)

    return if (i >= 0) i else null
}

private infix fun <T> List<T>.sublistAfterFirst(predicate: (T) -> Boolean): List<T>? {
    val r = this
    val i = r.indexOfFirstOrNull(predicate) ?: return null
    // A match at index 2 in a list of 5 gives 3..4.
    val indices = i + 1 .. r.lastIndex

    // A match at the last index gives null, not an empty list.
    return if (indices.first in r.indices) r.slice(indices) else null
}
