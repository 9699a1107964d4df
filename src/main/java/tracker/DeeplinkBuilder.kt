/*
 * Appends provider-supplied query segments to a deeplink, joined with &, choosing ? or & by
 * whether a query is already present.
 */
package tracker

class DeeplinkBuilder(
    private val segmentProviders: List<SegmentProvider>,
) {
    fun appendSegments(deeplink: String, source: DeeplinkSource): String {
        val segments = collectSegments(source)
        // An empty joined string, as with no providers, leaves the deeplink unchanged.
        if (segments.isEmpty()) return deeplink
        val separator = separatorFor(deeplink)
        return deeplink + separator + segments
    }

    private fun separatorFor(deeplink: String): String {
        // E.g. path?a=1 gets &, while path gets ?.
        return if (deeplink.contains("?")) "&" else "?"
    }

    private fun collectSegments(source: DeeplinkSource): String {
        return segmentProviders.joinToString(separator = "&") { provider ->
            provider.segmentFor(source)
        }
    }
}
