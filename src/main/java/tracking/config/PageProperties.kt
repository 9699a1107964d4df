/*
 * Page tracking fields: strings default to empty, visitor age defaults to null.
 */
package tracking.config

data class PageProperties(
    val page: String = "",
    val pageType: String = "",
    val visitorAge: Int? = null,
    val pageState: String = "",
    val tabName: String = ""
)
