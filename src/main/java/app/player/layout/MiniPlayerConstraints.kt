/*
 * Constrains the mini player's views for the default variant as a centred column: image, metadata,
 * slider, then play/pause flanked by previous and next. The box, close button, progress bar and
 * expand button are Gone. The constrain blocks can come in any order, because every reference is
 * created before this function runs.
 */
package app.player.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.dimens.PodcastPlayerDimens

/**
 * Layout constraints used when the alternate layout is not requested.
 * This is the default layout variant.
 */
fun ConstraintSetScope.applyLayout(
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
    // Linked to the parent edges as in the alternate variant, so switching variants changes only
    // its visibility here.
    constrain(miniPlayerBox) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        visibility = Visibility.Gone
    }
    // Width fills the parent less 18dp on each side, and the top follows the image's bottom, so a
    // taller image pushes the rest of the column down.
    constrain(metaData) {
        start.linkTo(parent.start, 18.dp)
        end.linkTo(parent.end, 18.dp)
        top.linkTo(audioImage.bottom, 18.dp)
        width = Dimension.fillToConstraints
    }
    // Kept Gone; its link to the progress bar top matches the alternate variant.
    constrain(buttonClose) {
        end.linkTo(parent.end)
        bottom.linkTo(progressBarView.top)
        visibility = Visibility.Gone
    }
    // Placed below the metadata but Gone, so it takes no space in this column.
    constrain(progressBarView) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(metaData.bottom)
        visibility = Visibility.Gone
    }
    // Square at playerDimens.imageSize, centred horizontally and offset from the top by
    // imagePaddingTop; this is the anchor for the column below.
    constrain(audioImage) {
        width = Dimension.value(playerDimens.imageSize)
        height = Dimension.value(playerDimens.imageSize)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top, playerDimens.imagePaddingTop)
    }
    constrain(buttonExpand) {
        visibility = Visibility.Gone
    }
    // Visible here, 16dp under the metadata, unlike the alternate variant.
    constrain(audioSlider) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(metaData.bottom, 16.dp)
        visibility = Visibility.Visible
    }
    // A 60dp button centred horizontally, 16dp under the slider.
    constrain(buttonPlayPause) {
        width = Dimension.value(60.dp)
        height = Dimension.value(60.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(audioSlider.bottom, 16.dp)
    }
    // Its end sits actionAudioPlayerSpacedBy before the play/pause start, and its top and bottom
    // links centre it vertically on that button.
    constrain(buttonPrevious) {
        end.linkTo(
            anchor = buttonPlayPause.start,
            margin = playerDimens.actionAudioPlayerSpacedBy,
        )
        top.linkTo(buttonPlayPause.top)
        bottom.linkTo(buttonPlayPause.bottom)
        visibility = Visibility.Visible
    }
    // Mirrors the previous button on the other side of play/pause, using the same spacing.
    constrain(buttonNext) {
        start.linkTo(
            anchor = buttonPlayPause.end,
            margin = playerDimens.actionAudioPlayerSpacedBy,
        )
        top.linkTo(buttonPlayPause.top)
        bottom.linkTo(buttonPlayPause.bottom)
        visibility = Visibility.Visible
    }
}
