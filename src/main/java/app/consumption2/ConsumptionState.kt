/*
 * Screen states for consumption: loading, nothing to show, or loaded day and program rows with an
 * info action and an optional load-more button.
 */
package app.consumption2

import ui.model.ActionButton

sealed class ConsumptionState {
    object Loading : ConsumptionState()

    object Empty : ConsumptionState()

    data class Data(
        val dailies: List<DayConsumptionItem>,
        val programItems: List<ProgramConsumptionItem>,
        val infoAction: ActionButton,
        val loadMore: ActionButton?,
    ) : ConsumptionState()
}
