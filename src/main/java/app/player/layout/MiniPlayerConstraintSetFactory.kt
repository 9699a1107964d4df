/*
 * Builds the mini player's ConstraintSet by creating ten references by layout id and passing them
 * to applyAlternateLayout or applyLayout, depending on useAlternateLayout.
 */
package app.player.layout

import androidx.constraintlayout.compose.ConstraintSet
import app.dimens.PodcastPlayerDimens

/**
 * Provides the player's ConstraintSet, using the alternate layout when [useAlternateLayout] is `true`.
 */
fun createConstraintSet(
    useAlternateLayout: Boolean,
    playerDimens: PodcastPlayerDimens,
): ConstraintSet = ConstraintSet {
    // These ids must match the layoutId given to each composable laid out with this set.
    val buttonExpand = createRefFor("buttonExpand")
    val audioImage = createRefFor("audioImage")
    val progressBarView = createRefFor("progressBarView")
    val buttonPlayPause = createRefFor("buttonPlayPause")
    val buttonClose = createRefFor("buttonClose")
    val audioSlider = createRefFor("audioSlider")
    val buttonPrevious = createRefFor("buttonPrevious")
    val buttonNext = createRefFor("buttonNext")
    val metaData = createRefFor("metaData")
    val miniPlayerBox = createRefFor("miniPlayerBox")

    // The arguments are positional, so both calls must keep the parameter order. Swapping two
    // references would constrain the wrong view. Each branch constrains all ten references; they
    // differ only in links, sizes and visibility.
    if (useAlternateLayout) {
        applyAlternateLayout(
            buttonExpand, audioImage, progressBarView,
            buttonPlayPause, buttonPrevious, buttonNext,
            buttonClose, audioSlider, metaData,
            miniPlayerBox, playerDimens,
        )
    } else {
        applyLayout(
            buttonExpand, audioImage, progressBarView,
            buttonPlayPause, buttonPrevious, buttonNext,
            buttonClose, audioSlider, metaData,
            miniPlayerBox, playerDimens,
        )
    }
}
