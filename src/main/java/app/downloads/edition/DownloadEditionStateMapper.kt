/*
 * Turns a download state into an editing state that holds the buttons allowed for that state plus
 * the generic cancel. It always returns Edit and never EditionState.Idle.
 */
package app.downloads.edition

import ui.model.ActionButton
import app.download.state.DownloadState

class DownloadEditionStateMapper(private val actionFactory: DownloadEditionActionFactory) {

    /**
     * List order is display order: an error gives retry then cancel, a complete download gives
     * access then delete, and idle gives no actions.
     */
    private fun actions(downloadState: DownloadState): List<ActionButton> = when (downloadState) {
        DownloadState.Idle -> emptyList()
        is DownloadState.InProgress -> listOf(actionFactory.cancelInProgress())
        is DownloadState.Complete -> mutableListOf(actionFactory.access(), actionFactory.delete())
        is DownloadState.Error -> listOf(actionFactory.retry(), actionFactory.cancelInError())
    }

    fun toEditionState(downloadState: DownloadState): EditionState =
        EditionState.Edit(actions(downloadState), actionFactory.cancel(), downloadState)
}
