/*
 * Builds the action buttons of a program's downloads page, binding each to the shared handler and,
 * for tracked actions, to a tracking event built here. The video ids from
 * ProgramUtils.getDownloadedEpisodes and the program's tracking metadata are captured once, at
 * construction. Later changes to the program's downloads are not reflected until a new factory is
 * made. Labels and the icon come from the VideoMetadata resources.
 */
package app.downloads.action

import app.catalog.Program
import app.catalog.ProgramUtils
import app.catalog.Video2
import app.catalog.VideoId
import app.content.VideoMetadata
import app.tracking2.toProgramMetadata
import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProgramDownloadsInteractionImpl
import ui.model.ActionButton

public class DownloadActionFactory(
    private val executor: DownloadActionHandler,
    private val resources: VideoMetadata,
    private val program: Program
) {
    private final val videos: List<VideoId>

    private final val programMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata.ProgramTrackingMetadata

    /**
     * Counted from the captured id list on each access, so it always matches what was captured at
     * construction.
     */
    private final val videoCount: Int
        private get() {
            return videos.count()
        }

    init {
        // Only the ids are kept; if the list is empty, every event reports a count of 0.
        this.videos = ProgramUtils.getDownloadedEpisodes(program).map({ video -> video.videoId })
        this.programMetadata = program.toProgramMetadata()
    }

    private fun deleteEvent(pageState: String): TrackingEvent {
        return ProgramDownloadsInteractionImpl.Delete(pageState = pageState, program = programMetadata, videosCount = videoCount)
    }

    private fun editEvent(pageState: String): TrackingEvent {
        return ProgramDownloadsInteractionImpl.Edit(pageState = pageState, program = programMetadata, videosCount = videoCount)
    }

    private fun addEvent(pageState: String): TrackingEvent {
        return ProgramDownloadsInteractionImpl.Add(pageState = pageState, program = programMetadata, videosCount = videoCount)
    }

    /**
     * Unlike the other events, cancel carries only the page state, with no program or count.
     */
    private fun cancelEvent(pageState: String): TrackingEvent {
        return ProgramDownloadsInteractionImpl.Cancel(pageState)
    }

    public fun createCancelEdition(pageState: String): ActionButton {
        return CancelEdition(executor = executor, event = cancelEvent(pageState), text = resources.cancelActionLabel)
    }

    /**
     * The event's count is all captured videos, not the selection size; selecting 2 of 5 videos
     * still reports 5.
     */
    public fun createDeleteSelection(selection: List<VideoId>, pageState: String): ActionButton {
        return DeleteSelection(executor = executor, event = deleteEvent(pageState), selection = selection, text
        = resources.deleteActionLabel)
    }

    public fun createStartEdition(pageState: String): ActionButton {
        return StartEdition(executor = executor, event = editEvent(pageState), text = resources.editDownloadsLabel)
    }

    /**
     * Passes the whole captured id list along with the chosen id, and uses the download error
     * icon.
     */
    public fun createStartPlaying(video: Video2): ActionButton {
        return StartPlaying(executor = executor, videoId = video.videoId, downloads = videos,
        drawableId = resources.downloadErrorIconRes)
    }

    /**
     * Tracked as an Add interaction and carries the program id.
     */
    public fun createStartProgram(pageState: String): ActionButton {
        return StartProgram(executor = executor, event = addEvent(pageState), programId = program.programId,
        text = resources.addDownloadsLabel)
    }

    public fun createEditDownload(videoId: VideoId): ActionButton {
        return EditDownload(executor = executor, videoId = videoId)
    }

    public fun createUpdateSelection(videoId: VideoId): ActionButton {
        return UpdateSelection(executor = executor, videoId = videoId)
    }

}
