package app.downloads.edition

import actions.Action

/**
 * Sets no text of its own and carries no tracking event.
 */
internal data class CancelAction(
    private val actionExecutor: DownloadEditionActionExecutor,
) : Action(onClick = { actionExecutor.cancel() })
