/*
 * A button described by actionDescription that opens about content with the stored title and
 * information.
 */
package dashboard

import ui.model.ActionButton

internal data class StartAbout(
    private val executor: DashboardActionExecutor,
    private val title: String,
    private val information: String,
    private val actionDescription: String,
) : ActionButton(description = actionDescription, execute = { executor.openAbout(title, information) })
