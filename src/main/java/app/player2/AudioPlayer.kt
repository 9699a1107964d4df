/*
 * Draws an audio player that morphs between a compact mini bar and an expanded view, using a
 * MotionLayout driven by the caller's progress value: 0 shows the start constraint set and 1 shows
 * the end one. Each child is placed by its layoutId, so these ids must match the ones in the sets
 * built by audioPlayerConstraintSet. The playback position and the episode duration give one
 * fraction, shared by the thin progress bar and the slider, while slider drags go back to the
 * caller through onSlideValueChange. Tapping the mini bar area or the chevron both call
 * actionExpand.
 */
package app.player2

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.layoutId
import app.playerlayout.audioPlayerConstraintSet
import app.playerlayout.audioPlayerTransition
import app.ui.component.AudioCoverImage
import app.ui.component.AudioProgressBar
import app.ui.component.shapedBackground
import app.ui.shape.AudioImageShape
import app.ui.shape.CloseButtonShape
import ui.theme2.AppTheme
import podcast.player2.ItemAudioPlayerUi
import fr.telrobex.zouzous.R
import podcast.player.fractionOfTotal
import java.util.concurrent.TimeUnit

@OptIn(ExperimentalMotionApi::class, ExperimentalComposeUiApi::class)
@Composable
fun AudioPlayer(
    titleProgram: String,
    playIcon: Int,
    audioPlayerUI: ItemAudioPlayerUi,
    playerState: Int,
    progress: Float,
    positionMillis: Long,
    actionPrevious: () -> Unit,
    actionPlay: () -> Unit,
    actionNext: () -> Unit,
    isExpanded: Boolean,
    actionClose: () -> Unit,
    actionExpand: () -> Unit,
    onSlideValueChange: (Long) -> Unit,
) {
    val dimensions = AppTheme.dimensions
    val miniPlayerHeight = dimensions.audioPlayer.miniPlayerHeight
    // The title may only wrap onto a second line at the end of the transition
    val maxLines = if (progress == 1f) 2 else 1

    // The duration is converted from seconds to milliseconds, so it is in the same unit as
    // positionMillis before the fraction is taken; for example, 90 seconds becomes 90000 ms.
    val durationAudio = TimeUnit.SECONDS.toMillis(audioPlayerUI.duration.toLong())
    // The fraction is computed once and passed to both the progress bar and the slider, so the two
    // always show the same position.
    val sliderFraction = fractionOfTotal(positionMillis, durationAudio)

    // Metadata slides from the start edge to the center while the player expands
    val biasAlignmentHorizontal by animateFloatAsState(
        targetValue = -1 + progress,
        label = "biasAlignmentHorizontalMetaData"
    )
    // The top padding grows linearly with progress, for example 0dp at 0, 2dp at 0.5 and 4dp at 1,
    // and is animated so that jumps in progress are eased.
    val paddingTop by animateDpAsState(
        targetValue = (4 * progress).dp,
        label = "paddingTop"
    )

    // These labels become the content descriptions of the expand and close icons, so screen
    // readers announce both buttons.
    val playerExpandLabel = stringResource(R.string.a11y_player_btn_expand)
    val playerCloseLabel = stringResource(R.string.a11y_player_btn_close)

    // The minimum height keeps the layout at least as tall as the mini bar. The start set is built
    // with true and the end set with false, and progress is passed in directly, so the layout
    // follows the caller's value.
    MotionLayout(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = miniPlayerHeight),
        transition = audioPlayerTransition(),
        start = audioPlayerConstraintSet(true, dimensions.audioPlayer),
        end = audioPlayerConstraintSet(false, dimensions.audioPlayer),
        progress = progress,
    ) {
        // The cover image is drawn over a background cut to the audio image shape.
        AudioCoverImage(
            Modifier
                .layoutId("audioImage")
                .shapedBackground(shape = AudioImageShape()),
            audioPlayerUI.imageUrl,
            false
        )

        // Whole mini player area expands the player; hidden from accessibility since the expand button covers it
        Box(
            modifier = Modifier
                .layoutId("miniPlayerBox")
                .fillMaxWidth(1f)
                .height(miniPlayerHeight)
                .clickable { actionExpand() }
                .semantics { invisibleToUser() }
        )

        // The 48dp button gives a standard touch target, and its 24dp icon is shifted up by 11dp
        // inside it.
        IconButton(
            onClick = actionExpand,
            modifier = Modifier
                .layoutId("buttonExpand")
                .size(48.dp)
        ) {
            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .offset(y = (-11).dp),
                painter = painterResource(R.drawable.ic_chevron_upward),
                contentDescription = playerExpandLabel,
                tint = AppTheme.colors.expandIconTint
            )
        }

        // The controls receive isExpanded along with playerState, so they can react to the
        // expanded state.
        AudioPlayerControls(
            playIcon,
            playerState,
            actionPrevious,
            actionNext,
            actionPlay,
            isExpanded
        )

        // The line limit, the animated horizontal bias and the top padding all come from progress,
        // so the title block moves and reflows together with the layout.
        AudioPlayerMetaData(
            titleAudio = audioPlayerUI.title,
            titleProgram = titleProgram,
            maxLines = maxLines,
            horizontalAlignment = BiasAlignment.Horizontal(biasAlignmentHorizontal),
            topPadding = paddingTop
        )

        AudioProgressBar(
            Modifier
                .layoutId("progressBarView")
                .fillMaxWidth()
                .height(5.dp),
            sliderFraction
        )

        // The slider receives the duration both in seconds (with its formatted text) and in
        // milliseconds, along with the current position and the shared fraction.
        AudioSlider(
            Modifier
                .layoutId("audioSlider")
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.horizontalPadding),
            audioPlayerUI.duration,
            audioPlayerUI.formattedDuration,
            positionMillis,
            onSlideValueChange,
            sliderFraction,
            durationAudio
        )

        // The clip is applied before the background, so the fill only covers the close button
        // shape and not the whole 52 by 78dp box.
        IconButton(
            onClick = actionClose,
            modifier = Modifier
                .layoutId("buttonClose")
                .width(52.dp)
                .height(78.dp)
                .clip(CloseButtonShape(AppTheme.dimensions.audioPlayer.closeButtonCornerRadius))
                .background(AppTheme.colors.closeButtonBackground)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close_audioplayer),
                contentDescription = playerCloseLabel,
                modifier = Modifier,
                tint = AppTheme.colors.closeIconTint
            )
        }
    }
}
