/*
 * Search input: the query text and whether only downloadable results are requested.
 */
package app.search2

data class InternalSearchState(
    val searchTerms: String,
    val onlyDownloadable: Boolean
)
