/*
 * Button that calls the executor's resetConsent each time it runs.
 */
package app.debug.settings

import ui.model.ActionButton

data class ResetConsentAction(private val executor: ConfigurationExecutor) : ActionButton(
    execute = executor::resetConsent,
)
