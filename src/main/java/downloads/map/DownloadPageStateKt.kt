/*
 * Picks the tracking page-state id: with elements for a non-empty list, otherwise the empty state.
 */
package downloads.map

import app.catalog.Identified
import fr.telrobex.kids.tracker.api.model.tracking.DownloadPageState

internal fun List<Identified>.downloadPageStateId(): String {
    return if (isNotEmpty()) {
        DownloadPageState.DownloadsWithElements.id
    } else {
        DownloadPageState.DownloadsEmpty.id
    }
}
