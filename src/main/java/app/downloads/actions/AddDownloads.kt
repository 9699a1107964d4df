/*
 * A labelled button whose click hands its tracking event to the executor's addDownloads call.
 */
package app.downloads.actions

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

internal data class AddDownloads(
    private val executor: DownloadsExecutor,
    private val event: TrackingEvent,
    override val text: String,
) : ActionButton(execute = { executor.addDownloads(event) })
