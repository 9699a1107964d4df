/*
 * Lists the downloads screen states: loading, empty with a message, animation and optional action,
 * read with a header and a scroll index, and edit. Read and Edit both hold the rows, a required
 * primary action and an optional secondary action.
 */
package app.downloads.programlist

import ui.model.ActionButton
import ui.model.Label

sealed class DownloadsUiState {
    object Loading : DownloadsUiState()
    data class Empty(val title: String,
                     val message: String,
                     val animationId: Int,
                     val action: ActionButton?) : DownloadsUiState()

    data class Read(val title: String,
                    val subtitle: Label,
                    val downloads: List<DownloadListItem>,
                    val indexToScroll: Int,
                    val primaryAction: ActionButton,
                    val secondaryAction: ActionButton?) : DownloadsUiState()

    data class Edit(val downloads: List<DownloadListItem>,
                    val primaryAction: ActionButton,
                    val secondaryAction: ActionButton?) : DownloadsUiState()
}
