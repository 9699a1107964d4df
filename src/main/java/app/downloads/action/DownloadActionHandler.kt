/*
 * Receives the downloads page's button actions. Tracked actions get their TrackingEvent passed in,
 * and sending it is left to the implementation. Play receives both the chosen id and the full
 * downloaded list.
 */
package app.downloads.action

import app.catalog.EntityId
import app.catalog.VideoId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

public interface DownloadActionHandler {
    public abstract fun cancelEdition(event: TrackingEvent)

    public abstract fun deleteSelection(event: TrackingEvent, selection: List<VideoId>)

    public abstract fun startEdition(event: TrackingEvent)

    public abstract fun startPlaying(videoId: VideoId, downloads: List<VideoId>)

    public abstract fun startProgram(event: TrackingEvent, programId: EntityId.ProgramId)

    public abstract fun editDownload(videoId: VideoId)

    public abstract fun updateSelection(videoId: VideoId)

}
