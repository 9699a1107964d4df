/*
 * Season entry grouping its videos with an optional action and a row-kind section.
 */
package ui.model

data class SeasonItem(
    val title: String,
    val videos: List<Item>,
    val action: ActionButton?,
    val section: Section.Row
)
