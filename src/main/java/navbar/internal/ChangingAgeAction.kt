package navbar.internal

import ui.model.ActionButton

/**
 * Changing age action
 */
internal data class ChangingAgeAction(
    private val executor: NavBarExecutor
) : ActionButton(execute = { executor.startChangingAge() })
