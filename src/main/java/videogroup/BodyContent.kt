/*
 * Lays out a video group screen as a vertical grid: a full-width header first, then at most one
 * cell per item, chosen by its category. The column count comes from the theme's window size, and
 * the same full-width span is used for the header, dividers and, on mobile, videos. When
 * shouldPreselect becomes true, the grid scrolls to the preselected media, offset past the header.
 * Group tiles keep per-cell error state so a failed image shows its title overlaid.
 */
package videogroup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import components.ActionTile
import components.RemoteImage
import components.dropShadow
import fr.telrobex.zouzous.R
import image.ImageType
import ui.model.Category
import ui.model.Item
import app.home.KidsAgeGroup
import uiutils.WindowSize
import videos.PreselectionItem
import shape.ActionShape
import ui.theme2.AppTheme

@Composable
internal fun BodyContent(
  modifier: Modifier,
  header: @Composable () -> Unit,
  items: List<Item>,
  preselection: PreselectionItem,
  bottomPadding: Float,
  shouldPreselect: Boolean,
  presentationContext: KidsAgeGroup,
) {
  val windowSize = AppTheme.format
  // Columns are 2 on MOBILE, 3 on TABLET_SMALL and 4 for any other window size.
  val gridSize = when (windowSize) {
    WindowSize.TABLET_SMALL -> 3
    WindowSize.MOBILE -> 2
    else -> 4
  }
  val displayMobile = windowSize == WindowSize.MOBILE
  // Remembered per gridSize so recompositions reuse one lambda until the column count changes; it
  // always spans the whole row.
  val fullWidth: (LazyGridItemSpanScope) -> GridItemSpan = remember(gridSize) { { GridItemSpan(gridSize) } }

  // Held here so the LaunchedEffect below scrolls the same grid this state drives.
  val lazyListState = rememberLazyGridState()

  // Restarts whenever shouldPreselect changes; nothing scrolls when it is false or mediaIndex is
  // null.
  LaunchedEffect(shouldPreselect) {
    if (shouldPreselect) {
      preselection.mediaIndex?.let {
        // The header occupies grid index 0, so mediaIndex 3 scrolls to index 4; Spacer items emit
        // no cell and take no index.
        lazyListState.scrollToItem(it.toInt() + 1)
      }
    }
  }

  // Horizontal padding comes from the theme, top is zero and bottom is bottomPadding read as dp.
  LazyVerticalGrid(
    columns = GridCells.Fixed(gridSize),
    state = lazyListState,
    contentPadding = PaddingValues(
      start = AppTheme.dimens.horizontalPadding,
      top = 0.dp,
      end = AppTheme.dimens.horizontalPadding,
      bottom = bottomPadding.dp,
    ),
    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.grid.rowSpacing),
    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.grid.columnSpacing),
  ) {
    // The header always fills the entire first row.
    item(span = fullWidth) {
      header()
    }

    items.forEach { item ->
      when (item.category) {
        // Divider titles span all columns as one ellipsized line built on the caller's modifier.
        Category.Divider -> {
          item(span = fullWidth) {
            Text(
              text = item.title,
              modifier = modifier
                .fillMaxWidth()
                .padding(
                  start = AppTheme.dimens.grid.itemPadding,
                  top = 10.dp,
                  end = AppTheme.dimens.grid.itemPadding,
                ),
              color = Color.Black,
              style = AppTheme.typography.sectionTitle,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
            )
          }
        }
        // Banners are square single-column tiles; a click runs the primary action if present,
        // otherwise does nothing.
        Category.Banner -> {
          item {
            ActionTile(
              Modifier
                .padding(horizontal = AppTheme.dimens.grid.itemPadding)
                .aspectRatio(1f)
                .fillMaxSize()
                .dropShadow(shape = ActionShape())
                .clickable { item.primaryAction?.execute?.invoke() },
              item.imageId,
              true,
              iconSize = 32.dp,
              iconPadding = AppTheme.dimens.actionTilePadding,
            )
          }
        }
        is Category.Group -> {
          // The remembered error starts null for each cell and becomes the item title once the
          // image reports a failure.
          item {
            // Track if the image is valid or managed by a fallback
            var error: String? by remember { mutableStateOf<String?>(null) }

            Box(
              modifier = Modifier.fillMaxSize(),
            ) {
              // fallbackResId is handed to RemoteImage; onError only records the title, which
              // triggers the overlay below.
              RemoteImage(
                Modifier
                  .padding(horizontal = AppTheme.dimens.grid.itemPadding)
                  .aspectRatio(1f)
                  .fillMaxSize()
                  .dropShadow(shape = RoundedCornerShape(12.dp))
                  .clickable { item.primaryAction?.execute?.invoke() },
                url = item.imageId, imageType = ImageType.Square,
                fallbackResId = R.dimen.padding_program_fallback,
                onError = {
                  error = item.title
                },
              )

              // Only after an error is the title drawn in white at the bottom of the tile, at most
              // two lines.
              error?.let {
                Text(
                  modifier = modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(20.dp),
                  text = item.title,
                  color = Color.White,
                  textAlign = TextAlign.Center,
                  style = AppTheme.typography.caption,
                  overflow = TextOverflow.Ellipsis,
                  maxLines = 2,
                )
              }
            }
          }
        }
        is Category.Video -> {
          // On mobile each video takes a full row; elsewhere a null span keeps the default
          // single-column cell.
          item(span = if (displayMobile) fullWidth else null) {
            VideoItem(
              item = item,
              presentationContext = presentationContext,
              onItemClick = { item.primaryAction?.execute?.invoke() },
              onDownloadClick = { item.secondaryAction?.execute?.invoke() },
            )
          }
        }
        // Spacer items add nothing to the grid.
        Category.Spacer -> {}
      }
    }
  }
}
