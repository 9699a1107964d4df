/*
 * An unlabelled button that passes its program id to the executor's startDownloadDetail call.
 */
package app.downloads.actions

import app.catalog.EntityId
import ui.model.ActionButton

internal data class StartDownloadDetail(
    private val executor: DownloadsExecutor,
    private val programId: EntityId.ProgramId,
) : ActionButton(execute = { executor.startDownloadDetail(programId) })
