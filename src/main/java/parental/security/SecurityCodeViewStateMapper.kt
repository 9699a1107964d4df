/*
 * Converts SecurityCodeState into the InputState that the prompt renders, using the trigger given
 * at construction. TimerEnd gets its own title and no cancel action, while other triggers get the
 * default message and a cancel button. The password is shown as its words joined by " - ", and
 * only a Fail check sets hasError.
 */
package parental.security

import app.catalog.ResultStatus
import app.catalog.WordSet
import parental.securitycode.SecurityCodeResourcesProvider
import input.InputState
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlTrigger
import ui.model.ActionButton

class SecurityCodeViewStateMapper(
    private val securityCodeResourcesProvider: SecurityCodeResourcesProvider,
    private val parentalControlTrigger: ParentalControlTrigger
) {
    /**
     * Recomputed on each read, although the trigger never changes.
     */
    private val message: String
        get() = when (parentalControlTrigger) {
            ParentalControlTrigger.TimerEnd -> securityCodeResourcesProvider.timerEndMessage
            else -> securityCodeResourcesProvider.defaultMessage
        }

    fun toViewState(
        securityCodeState: SecurityCodeState,
        executor: SecurityCodeExecutor
    ) = InputState(
        title = message,
        password = securityCodeState.password.formatPassword(),
        digits = securityCodeState.input,
        action = createCancelAction(executor),
        hasError = securityCodeState.check == ResultStatus.Fail
    )

    // A prompt shown at the end of the timer offers no cancel action.
    private fun createCancelAction(executor: SecurityCodeExecutor): ActionButton? {
        val cancel = CancelSecurityCodeAction(executor)
        return cancel.takeIf { isCancelable() }
    }

    /**
     * Example: items with texts "cat" and "sun" give "cat - sun".
     */
    private fun WordSet.formatPassword() = items.joinToString(" - ") { it.text }

    private fun isCancelable() = parentalControlTrigger != ParentalControlTrigger.TimerEnd
}
