/*
 * Lays out the header of a video group according to the current window format. Large tablets get
 * the image beside a text column, small tablets get the image above a row of description and
 * actions, and phones get one stacked column. Every branch draws the same pieces: image, title and
 * description, an optional resume button, an optional progress bar and the actions row. Only their
 * sizes and paddings differ between branches. The three callbacks are not called here; they are
 * handed on to the primary action and the actions row.
 */
package videogroup.header

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import ui.theme2.AppTheme
import uiutils.WindowSize
import videos.VideoGroupItem

@Composable
fun showContent(
  videoGroupItem: VideoGroupItem,
  onFavoritePositionCalculated: (LayoutCoordinates) -> Unit,
  onAddToFavorite: () -> Unit,
  onPrimaryButtonVisible: () -> Unit
) {
  // Screen width in dp from the current configuration; the large-tablet image width and the
  // small-tablet description width are both fractions of it.
  val screenWidthDp = LocalConfiguration.current.screenWidthDp
  val format = AppTheme.format
  when (format) {
    WindowSize.TABLET_LARGE -> {
      // The image takes 60% of the screen width, so a 1280dp wide screen gives a 768dp image, and
      // the text column fills the rest of the row.
      val imageWidth = (screenWidthDp * 0.6f).dp
      Row(Modifier.fillMaxWidth()) {
        HeaderImage(
          Modifier.width(imageWidth),
          Modifier.clip(RoundedCornerShape(12.dp)),
          videoGroupItem
        )
        Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp)) {
          HeaderDescription(videoGroupItem, Modifier.fillMaxWidth(), 2, 4)
          // The resume button appears only when resumePlayback exists and is active; an inactive
          // one draws nothing, and onPrimaryButtonVisible is passed to the button rather than
          // called here.
          videoGroupItem.resumePlayback?.let { resumePlayback ->
            if (resumePlayback.isActive) {
              HeaderPrimaryAction(
                Modifier.padding(top = 24.dp).height(36.dp),
                resumePlayback,
                onPrimaryButtonVisible
              )
            }
          }
          // Progress is drawn only when both the text and the percent are non-null; the percent is
          // converted with toInt before it is passed on.
          videoGroupItem.progressText?.let { progressText ->
            videoGroupItem.progressPercent?.let { progressPercent ->
              HeaderProgramProgress(
                modifier = Modifier.padding(top = 4.dp),
                progressText = progressText,
                progressPercent = progressPercent.toInt()
              )
            }
          }
          // These positional spacing values replace the defaults that the other two branches use
          // for the actions row.
          HeaderActionsRow(
            videoGroupItem,
            24.dp,
            16.dp,
            0.dp,
            onFavoritePositionCalculated,
            onAddToFavorite
          )
        }
      }
    }

    WindowSize.TABLET_SMALL -> {
      Column(Modifier.fillMaxWidth()) {
        HeaderImage(
          gradientModifier = Modifier.clip(RoundedCornerShape(12.dp)),
          videoGroupItem = videoGroupItem
        )
        Row(Modifier.fillMaxWidth()) {
          // The description is fixed at 38% of the screen width, so an 800dp screen gives 304dp;
          // the actions column beside it takes what remains.
          HeaderDescription(
            videoGroupItem,
            modifier = Modifier.width((screenWidthDp * 0.38f).dp),
            maxLines = 2,
            descriptionMaxLines = 4,
            verticalPadding = 16.dp
          )
          Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp)) {
            videoGroupItem.resumePlayback?.let { resumePlayback ->
              if (resumePlayback.isActive) {
                HeaderPrimaryAction(
                  Modifier.height(36.dp),
                  resumePlayback,
                  onPrimaryButtonVisible
                )
              }
            }
            videoGroupItem.progressText?.let { progressText ->
              videoGroupItem.progressPercent?.let { progressPercent ->
                HeaderProgramProgress(
                  modifier = Modifier.padding(top = 4.dp),
                  progressText = progressText,
                  progressPercent = progressPercent.toInt()
                )
              }
            }
            HeaderActionsRow(
              videoGroupItem = videoGroupItem,
              onFavoritePositionCalculated = onFavoritePositionCalculated,
              onAddToFavorite = onAddToFavorite
            )
          }
        }
      }
    }

    WindowSize.MOBILE -> {
      Column(Modifier.fillMaxWidth()) {
        // The phone layout passes no modifiers, so the image and description keep their defaults,
        // and side padding is added to the text and buttons instead.
        HeaderImage(videoGroupItem = videoGroupItem)
        HeaderDescription(
          videoGroupItem,
          maxLines = 2,
          descriptionMaxLines = 2,
          horizontalPadding = 16.dp,
          verticalPadding = 16.dp
        )
        videoGroupItem.resumePlayback?.let { resumePlayback ->
          if (resumePlayback.isActive)
            HeaderPrimaryAction(
              Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp).height(32.dp),
              resumePlayback,
              onPrimaryButtonVisible
            )
        }
        videoGroupItem.progressText?.let { progressText ->
          videoGroupItem.progressPercent?.let { progressPercent ->
            HeaderProgramProgress(
              modifier = Modifier.padding(top = 4.dp, start = 16.dp, end = 16.dp),
              progressText = progressText,
              progressPercent = progressPercent.toInt()
            )
          }
        }

        HeaderActionsRow(
          videoGroupItem = videoGroupItem,
          onFavoritePositionCalculated = onFavoritePositionCalculated,
          onAddToFavorite = onAddToFavorite
        )
      }
    }

    // The TV format is rejected with an exception, and any other format renders nothing.
    WindowSize.TV -> throw IllegalStateException()
    else -> {}
  }
}
