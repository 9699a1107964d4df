/*
 * Picks one date label for a media item. The expiration label from ExpirationDateFormatter comes
 * first when it is non-null. Otherwise a video may get a new-episode label from the optional
 * RecentBadgeFormatter.
 */
package expiry

import app.catalog.Audio
import app.catalog.ProgressState
import app.catalog.Video
import app.catalog.VideoBase
import java.util.Date

class MediaDateLabelFormatter(
    private val expirationDateFormatter: ExpirationDateFormatter,
    private val beginDateFormatter: RecentBadgeFormatter? = null,
) {
    private fun expirationLabel(expirationDate: Date?): String? {
        return expirationDateFormatter.format(expirationDate)
    }

    // Only unseen videos of a program get the begin date label.
    private fun VideoBase.beginLabel(): String? {
        return when (this) {
            is Video -> if (programId != null) {
                // Null when no RecentBadgeFormatter was given, when the begin date is outside its
                // window, or when progress is anything but NotStarted.
                beginDateFormatter?.labelFor(beginDate)
                    ?.takeIf { progress is ProgressState.NotStarted }
            } else {
                null
            }

            is Audio -> null
        }
    }

    fun formatAudio(audio: Audio) = expirationLabel(audio.expirationDate)

    fun formatMedia(playableMedia: VideoBase): String? =
        expirationLabel(playableMedia.expirationDate) ?: playableMedia.beginLabel()
}
