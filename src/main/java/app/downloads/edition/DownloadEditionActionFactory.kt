package app.downloads.edition

import actions.Action
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadEditionInteraction
import model.Program
import model.Video
import model.VideoId
import tracking.toTrackingVideo

/**
 * Builds the edition actions for one video. videoId and programId are read once, when the factory
 * is constructed.
 */
class DownloadEditionActionFactory(
    private val actionExecutor: DownloadEditionActionExecutor,
    private val resourcesProvider: DownloadEditionResources,
    val video: Video,
) {
    private val videoId: VideoId = video.id
    private val programId: Program.Id? = video.programId

    /**
     * Opens the program when the video has one, otherwise the video. Both paths use the same label
     * and Access event.
     */
    fun access(): Action {
        // The local copy lets the compiler smart-cast the nullable property to non-null.
        val programId = programId
        return if (programId != null) {
            AccessDownloadAction(
                resourcesProvider.accessLabel(),
                actionExecutor,
                programId,
                DownloadEditionInteraction.Access(video.toTrackingVideo()),
            )
        } else {
            // Without a program, access opens the video itself
            Action(
                text = resourcesProvider.accessLabel(),
                onClick = {
                    actionExecutor.accessVideo(DownloadEditionInteraction.Access(video.toTrackingVideo()), video.id)
                },
            )
        }
    }

    fun cancel(): Action = CancelAction(actionExecutor)

    /**
     * Same label and action type as cancelInProgress; only the tracking event differs.
     */
    fun cancelInError(): Action = CancelDownloadAction(
        resourcesProvider.cancelDownloadLabel(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.CancelInError(video.toTrackingVideo()),
    )

    fun cancelInProgress(): Action = CancelDownloadAction(
        resourcesProvider.cancelDownloadLabel(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.CancelInProgress(video.toTrackingVideo()),
    )

    fun delete(): Action = DeleteDownloadAction(
        resourcesProvider.deleteLabel(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.Delete(video.toTrackingVideo()),
    )

    fun retry(): Action = RetryDownloadAction(
        resourcesProvider.retryLabel(),
        actionExecutor,
        videoId,
        DownloadEditionInteraction.Retry(video.toTrackingVideo()),
    )
}
