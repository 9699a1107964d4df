/*
 * Builds the buttons of the downloads screens; each button holds a closure that calls one
 * DownloadsExecutor method, so no work happens until the button executes. Labelled buttons take
 * their text from VideoMetadata and carry a DownloadsInteractionImpl tracking event built from the
 * given page state, while icon or plain buttons skip tracking and hand ids straight to the
 * executor.
 */
package app.downloads.actions

import app.catalog.EntityId
import app.catalog.Program
import app.catalog.Video2
import app.catalog.VideoId
import app.content.VideoMetadata
import app.downloads.programlist.MediaId
import app.downloads.programlist.MediaType
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadsInteractionImpl
import ui.model.ActionButton

/**
 * Creates [ActionButton]s that delegate the actual work to [DownloadsExecutor].
 */
class DownloadActionFactory(
    private val executor: DownloadsExecutor,
    private val resources: VideoMetadata,
) {
    fun createAdd(pageState: String): ActionButton {
        return AddDownloads(executor, DownloadsInteractionImpl.Add(pageState), resources.addDownloadsLabel)
    }

    /**
     * Makes the same executor call as createAdd; only the tracking event (AddWhenEmpty, with no
     * page state) and the label differ.
     */
    fun createAddWhenEmpty(): ActionButton {
        return AddDownloads(executor, DownloadsInteractionImpl.AddWhenEmpty, resources.startDownloadsLabel)
    }

    fun createCancel(pageState: String): ActionButton {
        return CancelEdition(executor, DownloadsInteractionImpl.Cancel(pageState), resources.cancelActionLabel)
    }

    /**
     * The event records the selection size: three ids give Delete(3, pageState), and an empty list
     * yields an inactive button.
     */
    fun createDelete(deleteSelection: List<MediaId>, pageState: String): ActionButton {
        return DeleteSelection(
            executor,
            DownloadsInteractionImpl.Delete(deleteSelection.size, pageState),
            deleteSelection,
            resources.deleteActionLabel
        )
    }

    fun createEdit(pageState: String): ActionButton {
        return StartEdition(executor, DownloadsInteractionImpl.Edit(pageState), resources.editDownloadsLabel)
    }

    /**
     * Has no label or tracking event; only the program id is kept.
     */
    fun createStartDetail(target: Program): ActionButton {
        return StartDownloadDetail(executor, target.programId)
    }

    /**
     * An icon-only button that passes the target's id and the full id list to addVideos.
     */
    fun createVideoListDownload(target: Video2, videoIds: List<VideoId>): ActionButton {
        return ActionButton(
            drawableId = fr.telrobex.zouzous.R.drawable.ftv_player_ic_download,
            execute = { executor.addVideos(target.videoId, videoIds) },
        )

    }

    fun createProgramDownload(programId: EntityId.ProgramId): ActionButton {
        return ActionButton(
            execute = { executor.downloadItem(programId.id, programId.readableId, MediaType.PROGRAM) },
        )
    }

    /**
     * Unlike createSingleVideoDownload, this goes through downloadItem with the numeric id, the
     * media id string and the VIDEO type.
     */
    fun createVideoDownload(videoId: VideoId): ActionButton {
        return ActionButton(
            execute = { executor.downloadItem(videoId.id, videoId.mediaId, MediaType.VIDEO) },
        )
    }

    fun createSingleVideoDownload(videoId: VideoId): ActionButton {
        return ActionButton(
            execute = { executor.downloadVideo(videoId) },
        )
    }

}
