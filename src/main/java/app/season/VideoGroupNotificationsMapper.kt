/*
 * Maps a video's download status to a notification item paired with a tracking show event, and
 * separately builds a share notification. createNotifications picks a builder from the download
 * state. Each builder takes its message and icon from the resource holder, its tap action from the
 * action factory and its show event from the interaction factory. The three download builders
 * share buildNotification for the event and differ only in trigger.
 */
package app.season

import app.catalog.EntityId
import app.catalog.Video2
import app.download.state.DownloadAvailability
import app.download.state.DownloadState
import app.tracking.action.DownloadNotificationActionFactory
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotification
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotificationTrigger
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import ui.model.NotificationItem
import lorsarel.internal.InteractionFactory
import videos.VideoGroupResources

/**
 * downloadIsBlockedBySettings is fixed when the mapper is built, so the no-network case reflects
 * the setting at that moment, not at each call.
 */
internal class VideoGroupNotificationsMapper(
    private val videoGroupResources: VideoGroupResources,
    private val notificationActionsBuilder: DownloadNotificationActionFactory,
    private val downloadIsBlockedBySettings: Boolean,
    private val lorsaRelEventFactory: InteractionFactory
) {

    fun createNotifications(
        video: Video2
    ): NotificationItemWithShowEvent? {
        // The safe cast yields null for any rights other than Downloadable, so such videos produce
        // no notification.
        val availability = video.downloadRights as? DownloadAvailability.Downloadable
        val state = availability?.state

        // Null here covers both a non-downloadable video and a Downloadable one with no state;
        // either way the caller gets no notification.
        return if (state == null) {
            null
        } else {
            when (state) {
                is DownloadState.Complete -> createCompleteDownloadNotification(
                    video = video
                )

                // Idle and in-progress downloads both go to the no-network builder, which still
                // returns null unless downloads are blocked by settings.
                DownloadState.Idle, is DownloadState.InProgress -> createNoNetworkNotification(
                    video = video
                )

                is DownloadState.Error -> createErrorNotification(
                    video = video
                )
            }
        }
    }

    /**
     * Only shareLink reaches the visible item; dynamicLink and the title go solely into the share
     * interaction event.
     */
    fun createShareNotification(
        dynamicLink: String,
        shareLink: String,
        groupVideoTitle: String
    ): NotificationItemWithShowEvent {
        return NotificationItemWithShowEvent(
            notificationItem = createShareContent(shareLink = shareLink),
            showEvent = Interaction.ShareVideoGroupInteraction(
                dynamicLink = dynamicLink,
                groupVideoTitle = groupVideoTitle
            )
        )
    }

    fun createErrorNotification(
        video: Video2
    ): NotificationItemWithShowEvent =
        NotificationItemWithShowEvent(
            notificationItem = createErrorContent(video = video),
            showEvent = buildNotification(
                trigger = DownloadNotificationTrigger.Error,
                video = video
            )
        )

    /**
     * Failure content offers a retry action for the same video, labelled with the retry text.
     */
    private fun createErrorContent(video: Video2): NotificationItem = NotificationItem(
        message = videoGroupResources.downloadsFailureMessage,
        iconRes = videoGroupResources.dislikeIconRes,
        action = notificationActionsBuilder.createRetryAction(
            video,
            videoGroupResources.retryLabel
        )
    )

    private fun createNoNetworkNotification(
        video: Video2
    ): NotificationItemWithShowEvent? {
        // Item and event are built first, then takeIf drops them when downloads are not blocked,
        // so the result is null in that case.
        return NotificationItemWithShowEvent(
            notificationItem = createNoNetworkContent(video = video),
            showEvent = buildNotification(
                trigger = DownloadNotificationTrigger.NoNetwork,
                video = video
            )
        ).takeIf {
            downloadIsBlockedBySettings
        }
    }

    /**
     * The no-network action carries the profile menu label as its text.
     */
    private fun createNoNetworkContent(
        video: Video2
    ) = NotificationItem(
        message = videoGroupResources.wifiNeededMessage,
        iconRes = videoGroupResources.wifiIconRes,
        action = notificationActionsBuilder.createNoNetworkAction(
            video = video,
            text = videoGroupResources.profileMenuLabel
        )
    )

    /**
     * Share content sets shareLink and no action.
     */
    private fun createShareContent(shareLink: String): NotificationItem = NotificationItem(
        message = videoGroupResources.shareLinkSnackbarText,
        iconRes = videoGroupResources.copyPasteIconRes,
        shareLink = shareLink
    )

    /**
     * Both branches send the same CompleteDownload event; they differ only in whether the program
     * id reaches the content builder, which decides the action.
     */
    fun createCompleteDownloadNotification(
        video: Video2
    ): NotificationItemWithShowEvent {
        val programId = video.programId
        return if (programId != null) {
            NotificationItemWithShowEvent(
                notificationItem = createCompleteDownloadContent(video, programId),
                showEvent = buildNotification(
                    trigger = DownloadNotificationTrigger.CompleteDownload,
                    video = video
                )
            )
        } else {
            NotificationItemWithShowEvent(
                notificationItem = createCompleteDownloadContent(
                    video
                ),
                showEvent = buildNotification(
                    trigger = DownloadNotificationTrigger.CompleteDownload,
                    video = video
                )
            )
        }
    }

    /**
     * With a program id the action is the program complete action, otherwise the plain complete
     * action; for example, a video whose programId is null gets createCompleteAction with the
     * access label.
     */
    private fun createCompleteDownloadContent(video: Video2, programId: EntityId.ProgramId? = null): NotificationItem {
        return NotificationItem(
            message = videoGroupResources.downloadsSuccessMessage,
            iconRes = videoGroupResources.likeIconRes,
            action =
            programId?.let {
                notificationActionsBuilder.createProgramCompleteAction(
                    video,
                    programId,
                    videoGroupResources.accessLabel
                )
            }
                ?: notificationActionsBuilder.createCompleteAction(video, videoGroupResources.accessLabel)
        )
    }

    /**
     * Every download notification's show event comes from here, tagged with the given trigger and
     * video.
     */
    private fun buildNotification(
        trigger: DownloadNotificationTrigger,
        video: Video2
    ): DownloadNotification.Show = lorsaRelEventFactory.createDownloadNotificationShow(
        downloadNotificationTrigger = trigger,
        video = video
    )
}
