/*
 * Builds the action buttons shown on download notifications, pairing each with the shared
 * notification executor and a tracking event from the interaction factory. Each method builds its
 * event when the button is created, not when it is pressed, so every button carries an event fixed
 * to its trigger and video. Retry uses the Error trigger, and both completion variants use
 * CompleteDownload.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotificationTrigger
import app.catalog.EntityId
import app.catalog.Video2
import lorsarel.internal.InteractionFactory
import ui.model.ActionButton

internal class DownloadNotificationActionFactory(
    private val executor: DownloadNotificationExecutor,
    private val eventFactory: InteractionFactory
) {

    fun createRetryAction(
        video: Video2,
        text: String
    ): ActionButton = RetryDownloadNotificationAction(
        executor = executor,
        trackingEvent = eventFactory.createDownloadNotificationOpen(
            DownloadNotificationTrigger.Error, video
        ),
        video = video,
        text = text
    )

    fun createCompleteAction(
        video: Video2,
        text: String
    ): ActionButton = StartDownloadListNotificationAction(
        executor = executor,
        trackingEvent = eventFactory.createDownloadNotificationOpen(
            DownloadNotificationTrigger.CompleteDownload, video
        ),
        videoId = video.videoId,
        text = text
    )

    /**
     * Same trigger as createCompleteAction, but the button also carries the program id alongside
     * the video's id.
     */
    fun createProgramCompleteAction(
        video: Video2,
        programId: EntityId.ProgramId,
        text: String
    ): ActionButton = StartDownloadProgramDetailsNotificationAction(
        executor = executor,
        trackingEvent = eventFactory.createDownloadNotificationOpen(
            DownloadNotificationTrigger.CompleteDownload, video
        ),
        programId = programId,
        videoId = video.videoId,
        text = text
    )

    /**
     * Unlike the other methods, the event comes from createDownloadNotificationOpenFromTrigger
     * with the NoNetwork trigger, and the button itself receives no video or id.
     */
    fun createNoNetworkAction(
        video: Video2,
        text: String
    ): ActionButton = StartSettingsNotificationAction(
        executor = executor,
        trackingEvent = eventFactory.createDownloadNotificationOpenFromTrigger(
            DownloadNotificationTrigger.NoNetwork, video
        ),
        text = text
    )
}
