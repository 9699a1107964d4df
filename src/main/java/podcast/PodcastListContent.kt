/*
 * Shows podcast entries in a lazily built vertical scrolling list, each drawn by ItemPodcast with
 * the same restriction flag and callback.
 */
package podcast

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import podcast2.PodcastItem
import ui.theme2.AppTheme

@Composable
fun PodcastListContent(
    list: List<PodcastItem>,
    isRestricted: Boolean = false,
    onAction: (String) -> Unit = {}
) {
    //region List of PodcastItem
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AppTheme.dimens.listHorizontalPadding)
    ) {
        // This spacer and the one at the end add one item-padding height before the first row and
        // after the last, on top of each row's own vertical padding.
        item { Spacer(modifier = Modifier.height(AppTheme.dimens.itemVerticalPadding)) }
        // Rows are built by index with no key, so Compose tracks them by position in the list.
        items(list.size) { pos ->
            ItemPodcast(
                podcast = list[pos],
                isRestricted = isRestricted,
                onAction = onAction
            )
        }
        item { Spacer(modifier = Modifier.height(AppTheme.dimens.itemVerticalPadding)) }
    }
    //endregion
}
