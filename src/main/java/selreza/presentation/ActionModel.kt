/*
 * Combines a fixed title and description with the builder's callbacks into a Selecting state for a
 * chosen start age.
 */
package selreza.presentation

import ixvevia.AgeSelectionState

class ActionModel(
    private val actionBuilder: ActionBuilder,
    private val title: String,
    private val description: String,
) {
    /**
     * Each call makes a new state object, and startAge passes through unchanged.
     */
    fun buildAction(startAge: Int): AgeSelectionState.Selecting =
        AgeSelectionState.Selecting(
            title = title,
            description = description,
            startAge = startAge,
            preSelectAge = actionBuilder.buildPreSelect(),
            selectAge = actionBuilder.buildSelect(),
            cancelAction = actionBuilder.buildCancelButton()
        )
}
