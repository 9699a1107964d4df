/*
 * Defines the generic cancel button, which only calls the executor's cancel.
 */
package app.downloads.edition

import ui.model.ActionButton

internal data class CancelAction(
    private val actionExecutor: EditionActionExecutor,
) : ActionButton(execute = { actionExecutor.cancel() })
