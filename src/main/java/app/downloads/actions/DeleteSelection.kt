/*
 * A labelled button that asks the executor to delete the chosen media ids and passes along the
 * click's tracking event.
 */
package app.downloads.actions

import app.downloads.programlist.MediaId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

/**
 * isActive is false whenever the selection list is empty.
 */
internal data class DeleteSelection(
    private val executor: DownloadsExecutor,
    private val event: TrackingEvent,
    private val selection: List<MediaId>,
    override val text: String,
) : ActionButton(
    isActive = selection.isNotEmpty(),
    execute = { executor.deleteSelection(event, selection) },
)
