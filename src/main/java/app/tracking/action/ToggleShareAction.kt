/*
 * Button whose click toggles sharing of the media group, without any tracking event.
 */
package app.tracking.action

import app.catalog.MediaItem2
import ui.model.ActionButton

internal data class ToggleShareAction(
    private val executor: LorsaRelExecutor,
    private val mediaGroup: MediaItem2,
) : ActionButton(execute = { executor.toggleShare(mediaGroup) })
