package navbar.internal

import ui.model.ActionButton

/**
 * Go back action
 */
internal data class GoBackAction(
    private val executor: NavBarExecutor
) : ActionButton(execute = { executor.goBack() })
