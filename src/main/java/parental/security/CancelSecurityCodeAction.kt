/*
 * Button action whose execute is the executor's cancel, bound at construction.
 */
package parental.security

import ui.model.ActionButton

data class CancelSecurityCodeAction(private val executor: SecurityCodeExecutor) : ActionButton(
    execute = executor::cancel
)
