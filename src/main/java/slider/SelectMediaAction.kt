/*
 * Action button that, when executed, passes the select event, the chosen media, its playlist state
 * and the headline flag to the executor, which receives the flag as isProgram.
 */
package slider

import app.catalog.Identified
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.state.PlaylistState
import ui.model.ActionButton

internal data class SelectMediaAction(
    private val executor: TrackingExecutor,
    private val input: PlaylistState?,
    override val drawableId: Int?,
    private val event: TrackingEvent,
    private val media: Identified,
    private val isHeadline: Boolean,
) : ActionButton(
    execute = {
        executor.sendMediaEvent(event, media, input, isHeadline)
    }
)
