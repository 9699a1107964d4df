/*
 * Renders a downloads screen as a Compose column with an optional title and description, an action
 * row, and a lazy list that picks a row composable for each DownloadListItem subtype. The compact
 * flag switches the whole screen into a selection layout: the header text is hidden, the actions
 * are centered, and program and video rows are wrapped in EditItem with a checked state and a
 * joined content description. In the other layout those rows take their primary action themselves.
 * The list scroll position is shared between the initial scroll effect and the LazyColumn through
 * one remembered state.
 */
package app.downloads.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.downloads.item.EditItem
import app.downloads.item.SeparatorItem
import app.downloads.programlist.DownloadListItem
import app.items.DownloadVideoItem
import app.items.FolderItem
import downloadui.Actions
import fr.telrobex.zouzous.R
import ui.model.ActionButton
import ui.model.Label
import ui.theme2.OkooTheme

/**
 * Holds no state of its own beyond the list scroll state; everything shown comes from the
 * parameters, and scrollToIndex defaults to the first row.
 */
@Composable
fun DownloadsListScreen(
    title: String?,
    description: Label?,
    downloads: List<DownloadListItem>,
    scrollToIndex: Int = 0,
    primaryAction: ActionButton,
    secondaryAction: ActionButton?,
    compact: Boolean
) {
    val listState = rememberLazyListState()
    // Keyed on Unit, the effect runs once when the screen enters composition, so a later
    // recomposition with a different scrollToIndex does not scroll again.
    LaunchedEffect(Unit) {
        listState.animateScrollToItem(scrollToIndex)
    }
    // Padding is applied after fillMaxSize, so the content is inset 16dp on each side and 25dp
    // from the top inside the full area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .padding(top = 25.dp)
    ) {
        // Title and description are checked separately, so a description without a title still
        // appears with its 4dp top spacing.
        if (compact.not()) {
            title?.let {
                Text(text = it, style = OkooTheme.typography.title)
            }
            description?.let {
                Text(
                    text = it.text,
                    modifier = Modifier.padding(top = 4.dp),
                    style = OkooTheme.typography.description
                )
            }
        }
        // TopEnd places the actions at the right edge in the normal layout; in compact mode the
        // child's own Center alignment overrides it.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
            Actions(
                modifier = if (compact) Modifier.align(Alignment.Center) else Modifier,
                primaryAction = primaryAction,
                secondaryAction = secondaryAction
            )
        }

        LazyColumn(state = listState) {
            // No key is given, so rows are tracked by position in the downloads list.
            items(downloads) { item ->
                when (item) {
                    is DownloadListItem.ProgramDownloadItem -> {
                        if (compact) {
                            // In compact mode the row's primaryAction goes to EditItem rather than
                            // the folder row. Null parts are still joined: title "A", subtitle "B"
                            // and no download state give the description "A, B, null".
                            EditItem(
                                checked = item.isSelected,
                                contentDescription = listOf(
                                    item.title,
                                    item.subtitle.text,
                                    item.downloadState?.text
                                ).joinToString(", "),
                                action = item.primaryAction,
                                content = {
                                    FolderItem(
                                        imageId = item.imageId,
                                        color = item.color,
                                        title = item.title,
                                        subtitle = item.subtitle,
                                        downloadState = item.downloadState,
                                        requiredAge = item.requiredAge,
                                        iconRes = R.drawable.ic_chevron_right,
                                        noRequiredAge = item.requiredAge == null
                                    )
                                }
                            )
                        } else {
                            // noRequiredAge is true exactly when requiredAge is null, so the two
                            // arguments always agree.
                            FolderItem(
                                imageId = item.imageId,
                                color = item.color,
                                title = item.title,
                                subtitle = item.subtitle,
                                downloadState = item.downloadState,
                                primaryAction = item.primaryAction,
                                requiredAge = item.requiredAge,
                                iconRes = R.drawable.ic_chevron_right,
                                noRequiredAge = item.requiredAge == null
                            )
                        }
                    }

                    is DownloadListItem.VideoDownloadItem -> {
                        if (compact) {
                            // Same wrapping as program rows, but the description uses the
                            // expiration label as its third part.
                            EditItem(
                                checked = item.isSelected,
                                contentDescription = listOf(
                                    item.title,
                                    item.subtitle.text,
                                    item.expirationLabel?.text
                                ).joinToString(", "),
                                action = item.primaryAction,
                                content = {
                                    DownloadVideoItem(
                                        imageId = item.imageId,
                                        title = item.title,
                                        subtitle = item.subtitle,
                                        progress = item.progress,
                                        expirationLabel = item.expirationLabel
                                    )
                                }
                            )
                        } else {
                            DownloadVideoItem(
                                imageId = item.imageId,
                                title = item.title,
                                subtitle = item.subtitle,
                                progress = item.progress,
                                expirationLabel = item.expirationLabel,
                                primaryAction = item.primaryAction
                            )
                        }
                    }

                    is DownloadListItem.Placeholder -> {
                        // Placeholders carry no data and draw only a separator.
                        SeparatorItem()
                    }
                }
            }
        }
    }
}
