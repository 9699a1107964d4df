/*
 * Sealed hierarchy of age-selection states. Selecting carries the texts, the preselect and select
 * inputs, and the cancel action to show.
 */
package ixvevia

import selreza.presentation.PreSelect
import selreza.presentation.Select
import ui.model.ActionButton

/**
 * Every state exposes startAge; Selecting overrides it and passes the same value to the base.
 */
sealed class AgeSelectionState(open val startAge: Int) {

    /**
     * As a data class, its equality covers all six properties, startAge included.
     */
    data class Selecting(
        val title: String,
        val description: String,
        override val startAge: Int,
        val preSelectAge: PreSelect,
        val selectAge: Select,
        val cancelAction: ActionButton,
    ) : AgeSelectionState(startAge)
}
