/*
 * Button whose execute is the executor's startDownloadErrorsViewer, bound as a method reference.
 */
package app.debug.settings

import ui.model.ActionButton

data class StartDownloadErrorsViewerAction(private val executor: ConfigurationExecutor) :
	ActionButton(execute = executor::startDownloadErrorsViewer)
