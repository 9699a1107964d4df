/*
 * Holds the season items, the index of the selected season, and a cancel button.
 */
package mivezo

import ui.model.ActionButton
import ui.model.MiveZoItem

data class MiveZoViewState(
    val seasons: List<MiveZoItem>,
    val selectedSeasonIndex: Int,
    val cancelAction: ActionButton,
)
