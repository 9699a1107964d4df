/*
 * Shows a podcast player card: a header item for the current episode with playback controls and a
 * progress slider, then a scrolling list of every episode. The caller supplies all playback state
 * (uiState, currentIndex, position, progress), and user actions leave only through the callbacks,
 * so the only state held here is the list's scroll position. Each time progress reaches or leaves
 * exactly 1.0f, the list scrolls to the current episode.
 */
package podcast.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import fr.telrobex.zouzous.R
import app.player2.AudioPlayerItem
import podcast.player2.PodcastPlayerUi
import ui.shape.CornerShape
import ui.theme2.OkooTheme
import androidx.compose.ui.semantics.selectableGroup

@Composable
fun PodcastPlayerScreen(
    uiState: PodcastPlayerUi,
    showPlay: Boolean,
    currentIndex : Int,
    position : Long,
    progress: Float,
    onPrevious: () -> Unit = {},
    onPlayPause: () -> Unit = {},
    onNext: () -> Unit = {},
    onItemSelect: (Int) -> Unit = {},
    onAutoNext: () -> Unit = {},
    onSelect: () -> Unit = {},
    onSlideValueChange: (Long) -> Unit,
) {
    val audios = uiState.audios
    // Keyed on audios, so a new podcast's list gives its own last index.
    val maxIndex = remember(audios) { audios.size - 1 }
    rememberNestedScrollInteropConnection()
    val lazyListState = rememberLazyListState()
    // currentIndex must be a valid index into audios, or these lookups throw before anything is
    // drawn.
    val play = stringResource(R.string.a11y_mini_player_play, audios[currentIndex].title)
    val pause = stringResource(R.string.a11y_mini_player_play, audios[currentIndex].title)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CornerShape(OkooTheme.dimens.cornerRadius.medium))
            .background(OkooTheme.colors.primary)
            .semantics {
                // When progress is exactly 1.0f the card gets an empty description; otherwise it
                // is marked as a selectable group and labelled according to showPlay.
                this.contentDescription =
                if(progress ==1.0f){"" } else { selectableGroup(); if (showPlay) play else pause  }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // totalItem receives the last index rather than the count, so five episodes pass 4.
        AudioPlayerItem(
            uiState.titlePodcast,
            index = currentIndex,
            item = uiState.audios[currentIndex],
            totalItem = maxIndex,
            progressPercent = progress,
            currentDuration = position,
            onPrevious = onPrevious,
            onPlayPause = onPlayPause,
            onNext = onNext,
            isPlaying =showPlay,
            onAutoNext  = onAutoNext,
            title = onSelect,
            onSlideValueChange=onSlideValueChange
        )
        LazyColumn(
            modifier = Modifier.padding(top = 6.dp),
            state = lazyListState,
        ) {
            itemsIndexed(audios) {
                    index, audio ->

                val isSelected = currentIndex == index
                // Keyed on onItemSelect and index, so each row keeps the same lambda across
                // recompositions until either changes.
                val itClickLambda = remember(
                    onItemSelect,
                    index,
                ) {
                    {
                        onItemSelect(index)
                    }
                }
                AudioPlayerItem(
                    data =  audio,
                    isCurrent =  isSelected,
                    onClickAudioItem = itClickLambda
                )
            }
        }

        // The key is a Boolean, so the effect restarts only when progress moves onto or off
        // exactly 1.0f, not on every progress update. For example, finishing an episode flips it
        // to true and scrolls the list to currentIndex.
        LaunchedEffect(progress == 1.0f) {

            lazyListState.apply { animateScrollToItem(currentIndex) }

        }
    }


}
