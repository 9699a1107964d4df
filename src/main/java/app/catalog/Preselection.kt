/*
 * Holds a season title, an optional media id and a tab index defaulting to 0.
 */
package app.catalog

data class Preselection(
    val seasonTitle: String,
    val mediaId: Long?,
    val tabBarIndex: Int = 0,
)
