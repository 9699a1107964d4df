/*
 * Closed set of search-screen events. Each variant carries an optional analytics TrackingEvent
 * plus the payload a handler needs, such as a media group id, a playlist state, a flag or query
 * terms.
 */
package search.tracking

import app.catalog.EntityId
import app.state.PlaylistState
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction

/**
 * trackingEvent is null for ClearSearch, QueryEdit and OpenSearch, so SearchEventTracker.track
 * sends nothing for them; UseIndex always carries SearchInteraction.UseIndex.
 */
sealed class SearchEvent2(open val trackingEvent: TrackingEvent?) {

    data class Select(override val trackingEvent: TrackingEvent, val mediaGroupId: EntityId) : SearchEvent2(trackingEvent)
    data class SelectVideo(override val trackingEvent: TrackingEvent, val playerInput: PlaylistState) : SearchEvent2(trackingEvent)
    data class SelectUnavailable(override val trackingEvent: TrackingEvent, val minAge: Int) : SearchEvent2(trackingEvent)
    data class FilterDownloads(override val trackingEvent: TrackingEvent, val enabled: Boolean) : SearchEvent2(trackingEvent)
    object ClearSearch : SearchEvent2(null)
    object UseIndex : SearchEvent2(SearchInteraction.UseIndex)
    data class QueryEdit(val terms: String) : SearchEvent2(null)
    object OpenSearch : SearchEvent2(null)
}
