/*
 * Pairs a version name with its numeric version code.
 */
package app.catalog

data class AppVersion(
    val name: String,
    val code: Int
)
