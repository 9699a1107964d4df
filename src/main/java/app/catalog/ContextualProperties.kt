/*
 * Holds an optional page name and page type, both null by default.
 */
package app.catalog

data class ContextualProperties(
    val page: String? = null,
    val pageType: String? = null,
)
