package download

/**
 * Sealed class representing the possible download lifecycle states
 */
sealed class DownloadState(
    /** The identifier of the video associated with this download state */
    open val videoId: String,
) {

    /**
     * Indicates that the download has not started yet
     */
    data class NotStarted(override val videoId: String) : DownloadState(videoId)

    /**
     * Indicates that the download is currently in progress
     * @param progressPercent a percentage value indicating download progress
     */
    data class InProgress(override val videoId: String, val progressPercent: Int) :
        DownloadState(videoId)

    /**
     * Indicates that the download has successfully completed
     * @param fileSizeInMegaBytes size of the downloaded file in megabytes
     * @param expirationDate indicates when the downloaded content will expire
     */
    data class Complete(override val videoId: String, val fileSizeInMegaBytes: Long, val expirationDate: Long) :
        DownloadState(videoId)

    /**
     * Indicates that the download failed
     * @param code error code
     * @param message optional description of what went wrong
     */
    data class Error(
        override val videoId: String,
        val code: Int,
        val message: String?,
        val cause: Throwable?,
    ) : DownloadState(videoId)
}
