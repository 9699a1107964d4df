/*
 * Button whose press passes its stored value to the executor's selectByName.
 */
package app.debug.settings

import ui.model.ActionButton

data class SelectBoAction(private val executor: ConfigurationExecutor, private val value: String) : ActionButton(
	execute = { executor.selectByName(value) }
)
