/*
 * Composables for one podcast episode cell. AudioItem forwards to the tablet layout and treats
 * selection as playing, while AudioItemInfo stacks three or four texts in a column.
 * buildAccessibilityLabel builds the spoken text apart from the drawn texts, from whatever parts
 * the caller passes.
 */
package podcast.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.audio.AudioItemUi
import fr.telrobex.zouzous.R
import ui.theme2.AppTheme

/**
 * One episode of the podcast details grid; the selected one is the episode the player is on.
 */
@Composable
fun AudioItem(item: AudioItemUi, isSelected: Boolean) {
    AudioItemTablet(audioItemUi = item, isPlaying = isSelected)
}

/**
 * Title, episode number, then the reading marker for the playing episode or its duration, then
 * its availability when it has one.
 */
@Composable
fun AudioItemInfo(item: AudioItemUi, isPlaying: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing.small)) {
        Text(
            text = item.title,
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.itemTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Text(text = item.subTitle, color = AppTheme.colors.subtitleText, style = AppTheme.typography.itemSubtitle)
        // While the episode is playing, the localized reading marker takes the duration's place,
        // so the playing episode never shows its duration.
        Text(
            text = if (isPlaying) stringResource(R.string.podcastPlayer_readingInProgress) else item.duration.text,
            color = AppTheme.colors.subtitleText,
            style = AppTheme.typography.caption,
        )
        // An episode with no availability gets no fourth text at all, rather than an empty one.
        item.availability?.let {
            Text(text = it, color = AppTheme.colors.subtitleText, style = AppTheme.typography.caption)
        }
    }
}

/**
 * The episode's spoken label: its parts in order, after the reading marker when it is playing.
 */
fun buildAccessibilityLabel(isPlaying: Boolean, parts: List<String>): String =
    (if (isPlaying) listOf(READING_IN_PROGRESS) + parts else parts).joinToString(", ")

/**
 * The spoken marker is a fixed constant, separate from the string resource that AudioItemInfo
 * draws. With isPlaying true and parts ["Title", "Ep 2"], the label reads "En cours de lecture,
 * Title, Ep 2".
 */
private const val READING_IN_PROGRESS = "En cours de lecture"
