/*
 * id returns licenseUrl, so two licences with one URL share an id.
 */
package app.catalog

/**
 * A third-party licence shown on the licences screen; it is opened by its URL.
 */
data class License(
    val title: String,
    val description: String,
    val licenseUrl: String,
) {
    val id: String
        get() = licenseUrl
}
