/*
 * Button that calls the executor's toggleShortTimings each time it runs.
 */
package app.debug.settings

import ui.model.ActionButton

data class EnableShortTimingsAction(private val executor: ConfigurationExecutor) : ActionButton(
    execute = executor::toggleShortTimings,
)
