/*
 * Builds the buttons for one video's download edition. Each button is bound to the shared
 * executor, a label from the strings provider and a tracking event that carries the video's
 * metadata. Every call returns a new button, and the metadata conversion runs again on each call.
 */
package app.downloads.edition

import ui.model.ActionButton
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadEditionInteraction
import app.catalog.EntityId
import app.catalog.Video
import app.catalog.VideoId
import app.tracking2.toVideoMetadata

class DownloadEditionActionFactory(
    private val actionExecutor: EditionActionExecutor,
    private val resourcesProvider: EditionStrings,
    val video: Video,
) {
    /**
     * The ids are read once from the video at construction and reused by every button.
     */
    private val videoId: VideoId = video.videoId
    private val programId: EntityId.ProgramId? = video.programId

    fun access(): ActionButton {
        // A local copy can be smart-cast to non-null inside the if branch.
        val programId = programId
        // In the fallback branch, the metadata is built inside the lambda, so the conversion
        // happens only when the button runs.
        return if (programId != null) {
            AccessDownloadAction(
                resourcesProvider.getAccessText(),
                actionExecutor,
                programId,
                DownloadEditionInteraction.Access(video.toVideoMetadata()),
            )
        } else {
            // Without a program, access opens the video itself
            ActionButton(
                text = resourcesProvider.getAccessText(),
                execute = {
                    actionExecutor.startDownloadList(DownloadEditionInteraction.Access(video.toVideoMetadata()), video.videoId)
                },
            )
        }
    }

    /**
     * This button passes no text or tracking event of its own.
     */
    fun cancel(): ActionButton = CancelAction(actionExecutor)

    /**
     * The two cancel variants differ only in their tracking event, which separates a cancel in the
     * error state from a cancel while in progress.
     */
    fun cancelInError(): ActionButton = CancelDownloadAction(
        resourcesProvider.getCancelText(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.CancelInError(video.toVideoMetadata()),
    )

    fun cancelInProgress(): ActionButton = CancelDownloadAction(
        resourcesProvider.getCancelText(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.CancelInProgress(video.toVideoMetadata()),
    )

    fun delete(): ActionButton = DeleteDownloadAction(
        resourcesProvider.getDeleteText(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.Delete(video.toVideoMetadata()),
    )

    fun retry(): ActionButton = RetryDownloadAction(
        resourcesProvider.getRetryText(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.Retry(video.toVideoMetadata()),
    )
}
