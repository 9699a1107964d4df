/*
 * Makes plain tab buttons whose click forwards the tab name, media group and optional
 * preselection, captured at creation, to TabExecutor.openTab.
 */
package app.tracking.action

import app.catalog.MediaItem2
import app.catalog.Preselection
import ui.model.ActionButton

internal class TabActionFactory(
    private val executor: TabExecutor,
) {

    fun createTabAction(tabName: String, preselection: Preselection?, videoGroup: MediaItem2): ActionButton =
        ActionButton(execute = { executor.openTab(tabName, videoGroup, preselection) })
}
