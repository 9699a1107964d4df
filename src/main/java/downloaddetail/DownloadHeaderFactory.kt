/*
 * Builds the notification item shown with the downloads, pairing the expired-programs message with
 * the thumbs-up icon from the metadata.
 */
package downloaddetail

import app.content.VideoMetadata
import ui.model.NotificationItem

class DownloadHeaderFactory(
    private val resources: VideoMetadata,
) {
    fun buildHeader() =
        NotificationItem(
            message = resources.programsExpiredInfo,
            iconRes = resources.thumbUpIconRes,
        )
}
