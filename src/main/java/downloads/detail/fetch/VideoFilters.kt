package downloads.detail.fetch

import app.catalog.Video2
import app.download.state.DownloadAvailability
import app.download.state.DownloadState

object VideoFilters {
    /**
     * Used by VideoListSorter to filter each season's videos before sorting.
     */
    fun isEligible(video: Video2): Boolean = isSelectedNonDefault(video)

    // Only downloadable videos whose state is known and not idle pass.
    private fun isSelectedNonDefault(video: Video2): Boolean =
        (video.downloadRights as? DownloadAvailability.Downloadable)?.state?.let { it != DownloadState.Idle } ?: false
}
