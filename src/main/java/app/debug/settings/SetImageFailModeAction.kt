/*
 * Button whose press hands the stored fail flag to the executor's setImageFailMode.
 */
package app.debug.settings

import ui.model.ActionButton

data class SetImageFailModeAction(private val fail: Boolean, private val executor: ConfigurationExecutor) : ActionButton(
	execute = { executor.setImageFailMode(fail) }
)
