/*
 * Wraps the executor's preSelect, select and cancel methods as callback objects for the selection
 * state.
 */
package selreza.presentation

import ui.model.ActionButton

class ActionBuilder(
    private val executor: ActionExecutor
) {
    fun buildPreSelect() = PreSelect(executor::preSelect)

    fun buildSelect() = Select(executor::select)

    fun buildCancelButton() = ActionButton(
        execute = executor::cancel
    )
}
