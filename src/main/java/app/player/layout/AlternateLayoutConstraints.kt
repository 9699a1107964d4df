/*
 * Constrains the mini player's views for the alternate variant, where the mini player box covers
 * the parent and the progress bar sits on the bottom edge. The image, play/pause button and
 * metadata form one row anchored above that bar. The slider and the previous/next buttons are
 * Gone.
 */
package app.player.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.dimens.PodcastPlayerDimens

/**
 * Layout constraints used when the alternate layout is requested: the mini player box is shown
 * and the slider and previous/next buttons are hidden.
 */
fun ConstraintSetScope.applyAlternateLayout(
    buttonExpand: ConstrainedLayoutReference,
    audioImage: ConstrainedLayoutReference,
    progressBarView: ConstrainedLayoutReference,
    buttonPlayPause: ConstrainedLayoutReference,
    buttonPrevious: ConstrainedLayoutReference,
    buttonNext: ConstrainedLayoutReference,
    buttonClose: ConstrainedLayoutReference,
    audioSlider: ConstrainedLayoutReference,
    metaData: ConstrainedLayoutReference,
    miniPlayerBox: ConstrainedLayoutReference,
    playerDimens: PodcastPlayerDimens,
) {
    // Linked to all four parent edges, so the box spans the whole area behind the row.
    constrain(miniPlayerBox) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        visibility = Visibility.Visible
    }
    // Start and end both linked to the parent centre it horizontally, 4dp below the top.
    constrain(buttonExpand) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top, 4.dp)
        visibility = Visibility.Visible
    }
    constrain(audioImage) {
        width = Dimension.value(58.dp)
        height = Dimension.value(58.dp)
        start.linkTo(parent.start, playerDimens.paddingStartImageCollapse)
        // Anchored 8dp above the progress bar, so the whole row moves with the bar rather than
        // with the parent top.
        bottom.linkTo(progressBarView.top, 8.dp)
    }
    constrain(buttonPlayPause) {
        width = Dimension.value(38.dp)
        height = Dimension.value(38.dp)
        start.linkTo(audioImage.end, playerDimens.paddingStartBtnPlayerCollapse)
        // The 38dp button's bottom sits 8dp above the 58dp image's bottom, so it rests in the
        // lower part of the image height.
        bottom.linkTo(audioImage.bottom, 8.dp)
    }
    constrain(buttonPrevious) {
        visibility = Visibility.Gone
    }
    constrain(buttonNext) {
        visibility = Visibility.Gone
    }
    // With fillToConstraints the width is whatever lies between the play/pause end and the close
    // start, less 14dp on each side; top and bottom links centre it on the button.
    constrain(metaData) {
        start.linkTo(buttonPlayPause.end, 14.dp)
        end.linkTo(buttonClose.start, 14.dp)
        top.linkTo(buttonPlayPause.top)
        bottom.linkTo(buttonPlayPause.bottom)
        width = Dimension.fillToConstraints
    }
    // Sits at the end edge just above the progress bar, which also bounds the metadata's width.
    constrain(buttonClose) {
        end.linkTo(parent.end)
        bottom.linkTo(progressBarView.top)
        visibility = Visibility.Visible
    }
    constrain(progressBarView) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
        visibility = Visibility.Visible
    }
    constrain(audioSlider) {
        visibility = Visibility.Gone
    }
}
