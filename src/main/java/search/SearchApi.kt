/*
 * A closed result type: each query gives either a response with two lists or a failure carrying
 * its throwable.
 */
package search

/** What the TV's global search sends for a query: its results, or the failure that stopped it. */
sealed class SearchApi {
    /** [featured]: the programmes and collections found; [items]: the videos found. */
    data class SearchResponse(val featured: List<SearchItem>, val items: List<SearchItem>) : SearchApi()

    data class SearchFailure(val error: Throwable) : SearchApi()
}
