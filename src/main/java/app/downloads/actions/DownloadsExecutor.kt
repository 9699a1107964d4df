/*
 * Receives the actions that the factory's buttons run; methods taking a TrackingEvent serve the
 * labelled buttons, while the rest receive ids directly.
 */
package app.downloads.actions

import app.catalog.EntityId
import app.catalog.VideoId
import app.downloads.programlist.MediaId
import app.downloads.programlist.MediaType
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

/**
 * Performs the actions of the buttons created by [DownloadActionFactory].
 */
interface DownloadsExecutor {
    fun downloadVideo(videoId: VideoId)
    fun deleteSelection(event: TrackingEvent, selection: List<MediaId>)
    fun addVideos(videoId: VideoId, videoIds: List<VideoId>)
    fun startEdition(event: TrackingEvent)
    fun startDownloadDetail(video: EntityId.ProgramId)
    fun addDownloads(event: TrackingEvent)
    fun cancelEdition(event: TrackingEvent)
    /**
     * Shared by program and video downloads; type tells which kind of item the id pair names.
     */
    fun downloadItem(id: Long, mediaId: String, type: MediaType)

}
