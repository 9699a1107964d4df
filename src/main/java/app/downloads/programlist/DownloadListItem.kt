/*
 * Defines the rows a download list can show: a placeholder with no data, a program row and a video
 * row. Both rows are immutable data classes whose optional labels and primary action default to
 * null, selection to false and video progress to 0f, so callers set only what applies; program
 * rows add an optional color and download state, while video rows add expiration and progress.
 */
package app.downloads.programlist

import ui.model.ActionButton
import ui.model.Label

sealed class DownloadListItem {
    object Placeholder : DownloadListItem()
    data class ProgramDownloadItem(val title: String,
                                   val imageId: String,
                                   val color: String?,
                                   val subtitle: Label,
                                   val downloadState: Label? = null,
                                   val requiredAge: Label? = null,
                                   val primaryAction: ActionButton? = null,
                                   val isSelected: Boolean = false) : DownloadListItem()

    data class VideoDownloadItem(val title: String,
                                 val imageId: String,
                                 val subtitle: Label,
                                 val expirationLabel: Label? = null,
                                 val progress: Float = 0f,
                                 val requiredAge: Label? = null,
                                 val primaryAction: ActionButton? = null,
                                 val isSelected: Boolean = false) : DownloadListItem()
}
