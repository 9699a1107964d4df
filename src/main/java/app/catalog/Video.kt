/*
 * Describes one catalog video as the concrete form of VideoBase, carrying its ids, schedule dates,
 * viewing progress, download rights and age rating.
 */
package app.catalog

import app.download.state.DownloadAvailability
import java.util.Date

data class Video(
    val videoId: VideoId,
    override val title: String,
    override val imageId: String,
    val fallbackImageId: String?,
    override val duration: Int,
    val type: String?,
    val programId: EntityId.ProgramId?,
    val programTitle: String?,
    override val season: Int?,
    override val episode: Int?,
    val lastViewingDate: Date?,
    val progressInSeconds: Int,
    val downloadRights: DownloadAvailability,
    override val expirationDate: Date?,
    override val beginDate: Date,
    val broadcastBeginDate: Date,
    val contentRating: AgeRating,
    val deeplinkPath: String,
    val minAge: Int,
    val siId: String,
    val markerPiano: MarkerPiano?
) : VideoBase() {

    /**
     * Uses the numeric id only; mediaId plays no part here.
     */
    override val idValue: Long
        get() = videoId.id

    /**
     * Derived once at construction, so copy() with new seconds or duration recomputes it.
     */
    val progress: ProgressState = toProgressState(progressInSeconds, duration)
}
