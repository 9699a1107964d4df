package app.downloads.edition

import actions.Action
import app.download.state.DownloadState

class DownloadEditionStateMapper(private val actionFactory: DownloadEditionActionFactory) {

    /**
     * NotDownloaded yields no actions, yet map still returns Edit with its cancel action.
     */
    private fun actions(downloadState: DownloadState): List<Action> = when (downloadState) {
        DownloadState.NotDownloaded -> emptyList()
        is DownloadState.InProgress -> listOf(actionFactory.cancelInProgress())
        is DownloadState.Downloaded -> mutableListOf(actionFactory.access(), actionFactory.delete())
        is DownloadState.Failed -> listOf(actionFactory.retry(), actionFactory.cancelInError())
    }

    fun map(downloadState: DownloadState): DownloadEditionState =
        DownloadEditionState.Edit(actions(downloadState), actionFactory.cancel(), downloadState)
}
