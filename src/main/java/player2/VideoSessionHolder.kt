package player2

import app.catalog.VideoId
import app.catalog.ViewingSession
import app.date.Clock

/** Pairs a [VideoId] with its [ViewingSession]. */
data class VideoSessionHolder(
    val videoId: VideoId,
    val viewingSession: ViewingSession,
) {
    /** Returns a copy whose viewing session is updated using [dateProvider]. */
    fun withDateProvider(dateProvider: Clock): VideoSessionHolder =
        copy(viewingSession = viewingSession.updateConsumption(dateProvider))
}
