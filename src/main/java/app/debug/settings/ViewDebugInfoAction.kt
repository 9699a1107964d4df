package app.debug.settings

import ui.model.ActionButton

/**
 * Pressing this button opens the debug info screen through the executor.
 */
data class ViewDebugInfoAction(private val executor: ConfigurationExecutor) : ActionButton(execute = { executor.viewDebugInfo() })
