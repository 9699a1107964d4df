package app.download.state

/** Defines a download availability. */
sealed class DownloadAvailability {

    /**
     * Successful sealed class for a download state
     *
     * @property state download state of the media [DownloadState]
     */
    data class Downloadable(val state: DownloadState) : DownloadAvailability()

    /** Failure or not downloadable sealed class for a download */
    object NotDownloadable : DownloadAvailability()
}
