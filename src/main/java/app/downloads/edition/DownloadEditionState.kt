package app.downloads.edition

import actions.Action
import app.download.state.DownloadState

sealed class DownloadEditionState {

    object Idle : DownloadEditionState()

    /**
     * The actions list may be empty, but cancel is always present beside it.
     */
    data class Edit(
        val actions: List<Action>,
        val cancel: Action,
        val downloadState: DownloadState,
    ) : DownloadEditionState()
}
