package app.text.boundary

import java.util.Locale

class BoundaryFinder(locale: Locale, text: CharSequence) {

    /**
     * The root covers the whole text, offsets 0 to text.length.
     */
    private val root: TextSegment = TextSegment(
        buffer = text,
        start = 0, end = text.length, locale = locale,
    )

    // Falls back to the given offset when no boundary is found (-1).
    fun previousBoundary(offset: Int): Int {
        val node = root.precedingBoundary(offset)
        // The preceding node only picks which lookup runs; both lookups get the original offset,
        // not the node.
        return (if (root.startsAlternateSegment(node)) root.alternateSegmentStart(offset) else root.segmentStart(offset)).takeIf { it != -1 } ?: offset
    }

    // Falls back to the given offset when no boundary is found (-1).
    fun nextBoundary(offset: Int): Int {
        val node = root.followingBoundary(offset)
        return (if (root.endsAlternateSegment(node)) root.alternateSegmentEnd(offset) else root.segmentEnd(offset)).takeIf { it != -1 } ?: offset
    }

}
