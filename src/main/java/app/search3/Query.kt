/*
 * Holds the search terms with action buttons that start and cancel a search.
 */
package app.search3

import ui.model.ActionButton

data class Query(
    val terms: String,
    val startSearch: ActionButton,
    val cancelSearch: ActionButton
)
