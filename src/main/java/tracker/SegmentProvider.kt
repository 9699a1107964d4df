/*
 * Supplies one query segment for a deeplink, chosen by its source.
 */
package tracker

interface SegmentProvider {
    fun segmentFor(source: DeeplinkSource): String
}
