/*
 * Colors kept as nullable strings plus the action buttons a participation menu shows.
 */
package app.participation

import ui.model.ActionButton

data class ParticipationMenuUiModel(
    val textColor: String?,
    val backgroundColor: String?,
    val interactions: List<ActionButton> ,
)
