/*
 * Builds notification items shown after deleting downloads, plus a default message. In
 * buildDeletionMessage, program deletion takes precedence: when both flags are true only the
 * programs message is returned. Videos alone give the videos message, and null results when
 * nothing was deleted. Both deletion messages use the same icon and differ only in text.
 */
package downloads.map

import app.content.VideoMetadata
import ui.model.NotificationItem

class DownloadMessageBuilder(
    private val resources: VideoMetadata
) {
    fun buildDeletionMessage(
        videosWereDeleted: Boolean,
        programsWereDeleted: Boolean
    ): NotificationItem? {
        return when {
            programsWereDeleted -> buildProgramsDeletedInfo()
            videosWereDeleted && !programsWereDeleted -> buildVideosDeletedInfo()
            else -> null
        }
    }

    /**
     * Unlike the deletion messages, this one is never null and uses the thumbs-up icon.
     */
    fun buildDefaultMessage(): NotificationItem {
        return NotificationItem(
            iconRes = resources.thumbUpIconRes,
            message = resources.programsExpiredInfo
        )
    }

    private fun buildProgramsDeletedInfo(): NotificationItem {
        return NotificationItem(
            iconRes = resources.downloadExpiredIconRes(),
            message = resources.programDeletionSuccessMessage
        )
    }

    private fun buildVideosDeletedInfo(): NotificationItem {
        return NotificationItem(
            iconRes = resources.downloadExpiredIconRes(),
            message = resources.videoDeletionSuccessMessage
        )
    }
}
