/*
 * Represents each search screen state as shelves to display, a downloadable-only flag and query
 * terms. UnSearched always gives the base empty terms, and NoResultSuggestions and Error accept
 * only content shelves.
 */
package search3

import app.catalog.Shelf

/**
 * Sealed, so a when over states can cover all four subclasses without an else branch.
 */
sealed class SearchState(
    open val data: List<Shelf>,
    open val filterOnlyDownloadable: Boolean,
    open val terms: String
) {

    /* Initial state */
    data class UnSearched(
        override val data: List<Shelf.ContentShelf>,
        override val filterOnlyDownloadable: Boolean,
    ) : SearchState(data, filterOnlyDownloadable, "") {
    }

    /* Search result */
    data class SearchResult(
        override val data: List<Shelf>,
        override val filterOnlyDownloadable: Boolean,
        override val terms: String
    ) : SearchState(data, filterOnlyDownloadable, terms)

    /* No result, show suggestions */
    data class NoResultSuggestions(
        override val data: List<Shelf.ContentShelf>,
        override val filterOnlyDownloadable: Boolean,
        override val terms: String
    ) : SearchState(data, filterOnlyDownloadable, terms)

    /**
     * Only this state holds a Throwable, and data-class equality includes it.
     */
    data class Error(
        override val data: List<Shelf.ContentShelf>,
        val exception: Throwable,
        override val filterOnlyDownloadable: Boolean,
        override val terms: String
    ) : SearchState(data, filterOnlyDownloadable, terms) {


    }
}
