/*
 * Turns a deeplink source into a query string from the parameter map built for the fixed platform
 * name and that source's id.
 */
package app.query

import app.attribution.buildParams
import tracker.DeeplinkSource
import tracker.SegmentProvider

internal class QueryBuilder(private val platform: String): SegmentProvider {

    /**
     * Entries are joined as key=value pairs separated by &, in the map's iteration order; for
     * example {a=1, b=2} gives "a=1&b=2".
     */
    private fun buildQuery(platform: String, source: String): String =
        buildParams(platform, source)
            .entries.joinToString("&", transform = EntryFormatter)

    private object EntryFormatter : (Map.Entry<String, String>) -> CharSequence {
        override fun invoke(it: Map.Entry<String, String>): CharSequence = "${it.key}=${it.value}"
    }

    private fun getSourceValue(source: DeeplinkSource): String {
        return source.id
    }
    override fun segmentFor(source: DeeplinkSource): String {
        return buildQuery(platform, getSourceValue(source))
    }
}
