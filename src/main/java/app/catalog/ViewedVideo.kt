/*
 * Records a video's progress and its viewing sessions, which construction requires to be
 * non-empty.
 */
package app.catalog

import java.util.Date

data class ViewedVideo(
    val videoId: VideoId,
    val progressInSeconds: Int,
    val durationInSeconds: Int,
    val programId: EntityId.ProgramId?,
    val viewingSessions: List<ViewingSession>,
) {
    init {
        require(viewingSessions.isNotEmpty()) {
            "video should have at least one session"
        }
    }

    val progress: ProgressState get() = toProgressState(progressInSeconds, durationInSeconds)

    /**
     * Latest session start, never null because of the init check, returned as a new Date copy.
     */
    val lastViewingDate get() = viewingSessions
        .maxByOrNull { it.startDate }!!
        .startDate
        .let { Date(it.time) }
}
