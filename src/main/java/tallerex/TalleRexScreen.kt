/*
 * Shows a screen's content as a lazy grid with a fixed number of columns: a full-width header,
 * then either one cell per audio item or a full-width empty message, then a full-width bottom
 * spacer. The grid's scroll state is created here so that a one-time effect can scroll to a
 * preselected item after the first composition.
 */
package tallerex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.audio.TalleRexState
import app.ui.component.OkooEmptyContent
import zenvilia.TalleRexHeader
import podcast.details.ui.AudioItem
import ui.theme2.AppTheme

@Composable
fun TalleRexScreen(
    data: TalleRexState.Content,
    selectedId: Long,
) {
    val dimens = AppTheme.dimens
    // The column count comes from the theme dimensions, so the grid columns and every full-row
    // span stay in step.
    val columnCount = dimens.gridColumns
    // Span covering a whole row, shared by the header, empty state and footer items
    val fullSpan: (LazyGridItemSpanScope) -> GridItemSpan = remember(columnCount) {
        { GridItemSpan(columnCount) }
    }
    val state = rememberLazyGridState()

    LazyVerticalGrid(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = dimens.horizontalPadding, end = dimens.horizontalPadding),
        state = state,
        columns = GridCells.Fixed(columnCount),
        horizontalArrangement = Arrangement.spacedBy(dimens.grid.columnSpacing),
    ) {
        // The header is always grid item 0, ahead of any audio items.
        item(span = fullSpan) {
            TalleRexHeader(data.podcastHeaderUi)
        }

        // Content variants other than WithContent and Empty show only the header and the spacer.
        if (data is TalleRexState.Content.WithContent) {
            items(data.audioItemUis) {
                // An item is highlighted only when its id equals selectedId.
                AudioItem(it, isSelected = selectedId == it.id)
            }
        } else if (data is TalleRexState.Content.Empty) {
            item(span = fullSpan) {
                OkooEmptyContent(title = data.emptyUi.message)
            }
        }

        item(span = fullSpan) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.spacing.medium)
            )
        }
    }

    // Because it is keyed on Unit, the effect runs once when the screen enters composition and
    // uses the data present at that time. Later changes to data or preselectionId do not rerun it.
    LaunchedEffect(Unit) {
        if (data is TalleRexState.Content.WithContent) {

            // The result is null when there is no preselection. It is -1 when no audio item has
            // that id, for example preselectionId 7 with item ids 1, 2 and 3.
            val index = data.preselectionId?.let {
                data.audioItemUis.indexOfFirst { it.id == data.preselectionId }
            }
            if (index != null && index != -1) {
                // The index counts audio items only and is passed to scrollToItem unchanged.
                state.scrollToItem(index)
            }
        }
    }
}
