/*
 * Translates the download library's state into the app's own DownloadState, with NotStarted
 * becoming Idle. The when has no else branch, so a new library state subtype fails compilation
 * here until it is mapped.
 */
package app.download.repository

import java.util.Date
import app.download.state.DownloadState

fun download.DownloadState.toDownloadState(): DownloadState =
        when (this) {
            is download.DownloadState.NotStarted -> DownloadState.Idle
            is download.DownloadState.InProgress -> DownloadState.InProgress(progressPercent)
            is download.DownloadState.Complete -> DownloadState.Complete(fileSizeInMegaBytes, Date(expirationDate))
            is download.DownloadState.Error -> DownloadState.Error(message, cause)
        }
