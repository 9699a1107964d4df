/*
 * Models edition as either idle, or editing with state-specific actions, a separate cancel button
 * and the current download state.
 */
package app.downloads.edition

import ui.model.ActionButton
import app.download.state.DownloadState

sealed class EditionState {

    object Idle : EditionState()

    data class Edit(
        val actions: List<ActionButton>,
        val cancel: ActionButton,
        val downloadState: DownloadState,
    ) : EditionState()
}
