/*
 * Chooses a download label resource from download availability and its state, and turns a video's
 * progress into a percentage.
 */
package ui.model

import app.catalog.ProgressState
import app.catalog.Video2
import app.download.state.DownloadAvailability
import app.download.state.DownloadState
import app.slider.ResourceStrings

/**
 * Null means no download label applies; downloadable items are resolved by their state.
 */
fun downloadLabel(labelResources: ResourceStrings, downloadRights: DownloadAvailability): Int? =
    when (downloadRights) {
        is DownloadAvailability.Downloadable -> downloadRights.stateLabel(labelResources)
        DownloadAvailability.NotDownloadable -> null
    }

/**
 * Each state maps to one resource, and the in-progress state asks for a label by its percent.
 */
private fun DownloadAvailability.Downloadable.stateLabel(resources: ResourceStrings): Int =
    when (val state = this.state) {
        DownloadState.Idle -> resources.downloadableIconRes()
        is DownloadState.InProgress -> resources.getProgressLabelRes(state.progressPercent)
        is DownloadState.Complete -> resources.downloadDoneIconRes()
        is DownloadState.Error -> resources.downloadFailedIconRes()
    }

fun Video2.progressPercent(): Int =
    when (val progressState = progress) {
        ProgressState.NotStarted -> 0
        is ProgressState.InProgress -> progressState.percent.coerceAtLeast(10)
        ProgressState.Completed -> 100
    }

/**
 * False for null, zero and negative values.
 */
fun Int?.isPositive(): Boolean = this != null && this > 0
