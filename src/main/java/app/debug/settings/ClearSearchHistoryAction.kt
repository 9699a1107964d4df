/*
 * Button that calls the executor's clearSearchHistory each time it runs.
 */
package app.debug.settings

import ui.model.ActionButton

data class ClearSearchHistoryAction(private val executor: ConfigurationExecutor) : ActionButton(execute = {
    executor.clearSearchHistory()
})
