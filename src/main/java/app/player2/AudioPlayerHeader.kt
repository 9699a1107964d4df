/*
 * Composes the player head from the current item: the metadata on top, then AudioSlider fed times
 * in milliseconds, then the ActionPlayer buttons with index and totalItem. The caller owns
 * playback. This composable only reports clicks, slider moves and the end of the audio back
 * through its lambdas.
 */
package app.player2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import podcast.player.percentOf
import podcast.player2.ItemAudioPlayerUi
import ui.theme2.OkooTheme
import java.util.concurrent.TimeUnit

/**
 * Head of the podcast player: the current audio's titles (a click on them runs [title]), its
 * slider and the previous / play-pause / next buttons. [totalItem] is the last index, and
 * [onAutoNext] runs once the position reaches the audio's end.
 */
@Composable
fun AudioPlayerItem(
    titlePodcast: String,
    index: Int,
    item: ItemAudioPlayerUi,
    totalItem: Int,
    progressPercent: Float,
    currentDuration: Long,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    isPlaying: Boolean,
    onAutoNext: () -> Unit,
    title: () -> Unit,
    onSlideValueChange: (Long) -> Unit,
) {
    val dimens = OkooTheme.dimens
    // item.duration is in seconds: 90 becomes 90000 ms, and both the slider and percentOf use this
    // millisecond total.
    val totalMillis = TimeUnit.SECONDS.toMillis(item.duration.toLong())
    // An audio with zero duration never counts as ended. With a total of 90000 ms, ended turns
    // true once currentDuration reaches 90000.
    val ended = totalMillis in 1..currentDuration
    // Because the effect is keyed on the item id and on ended, it fires onAutoNext once when ended
    // turns true, not on every recomposition. A new item restarts the effect with that item's own
    // ended value.
    LaunchedEffect(item.id, ended) {
        if (ended) onAutoNext()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.paddingHorizontalScreen),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The program title may wrap onto a second line once the player is fully open
        AudioPlayerMetaData(
            modifier = Modifier.clickable(onClick = title),
            titleAudio = item.title,
            titleProgram = titlePodcast,
            maxLines = if (progressPercent == 1f) 2 else 1,
            horizontalAlignment = Alignment.CenterHorizontally,
            topPadding = dimens.podcastPlayerTitleTop,
        )
        AudioSlider(
            Modifier
                .fillMaxWidth()
                .padding(top = dimens.podcastPlayerSliderTop),
            item.duration,
            item.durationPlayer,
            currentDuration,
            onSlideValueChange,
            percentOf(currentDuration, totalMillis),
            totalMillis,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                dimens.podcastPlayerDimens.actionAudioPlayerSpacedBy,
                Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ActionPlayer(index, totalItem, onPrevious, onNext, onPlayPause, isPlaying)
        }
    }
}
