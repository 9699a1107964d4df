package app.download.state

import java.util.Date

/** Defines a download state */
sealed class DownloadState {

    /** Initial download state */
    object Idle : DownloadState()

    /**
     * Successful sealed class for an download in progress
     *
     * @property progressPercent actual progress percentage of the download
     */
    data class InProgress(val progressPercent: Int): DownloadState()

    /**
     * Successful sealed class for an download items
     *
     * @property expirationDate expiration date of the video
     */
    data class Complete(val fileSizeInMegaBytes: Long, val expirationDate: Date): DownloadState()


    /**
     * Generic sealed class for download error
     *
     * @property message message of the error
     * @property cause exception cause
     */
    data class Error(val message: String?, val cause: Throwable?): DownloadState()

}
