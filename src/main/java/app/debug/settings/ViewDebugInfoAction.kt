package app.debug.settings

import ui.model.ActionButton

/**
 * Pressing this button only resets the usage timers through the executor.
 */
data class ViewDebugInfoAction(private val executor: ConfigurationExecutor) : ActionButton(execute = { executor.resetUsageTimers() })
