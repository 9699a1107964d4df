/*
 * Reports one tracking event for a selected media item through TrackingReporter, taking the event
 * flow and video group title from the view model at the moment of invocation.
 */
package lorsarel.internal

import app.catalog.Identified
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.state.PlaylistState
import app.tracking3.TrackingReporter

internal class SelectMediaAction(
    private val event: TrackingEvent,
    private val viewModel: LorsaRelViewModelImpl,
    private val identified: Identified,
    private val playlistState: PlaylistState
) {

    operator fun invoke() {
        // The event is always reported with isBackground set to false.
        TrackingReporter.reportMediaEvent(
            event = event,
            events = LorsaRelViewModelImpl.getEventFlow(viewModel),
            videoGroupTitle = LorsaRelViewModelImpl.getVideoGroupTitle(viewModel),
            identified = identified,
            playlistState = playlistState,
            isBackground = false
        )
    }
}
