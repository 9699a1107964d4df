/*
 * Open base for snack actions that forwards its label and click callback to ActionButton.
 */
package app.actions

import ui.model.ActionButton

open class BaseSnackAction(
    override val text: String = "",
    override val execute: () -> Unit = {},
) : ActionButton(
    text = text,
    execute = execute,
)
