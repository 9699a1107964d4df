package app.domain.videoviewed

import app.catalog.Video2
import app.catalog.VideoId

fun List<Video2>.findNextCyclicVideo(predicate: (Video2) -> Boolean) =
    findNextCyclic(predicate)

fun List<Video2>.toVideoIds() =
    map { it.videoId }

// Element after the first match, wrapping around to the start; no match yields the first element.
private fun <T> List<T>.findNextCyclic(predicate: (T) -> Boolean): T {
    // With size 3 and a match at index 2, this gives index 0. An empty list throws
    // ArithmeticException.
    val nextIndex = (indexOfFirst(predicate) + 1) % size

    return get(nextIndex)
}
