/*
 * Tab, season and optional media positions to preselect, where mediaIndex may be null.
 */
package videos

data class PreselectionItem(
    val seasonIndex: Int,
    val mediaIndex: Int?,
    val tabBarIndex: Int,
)
