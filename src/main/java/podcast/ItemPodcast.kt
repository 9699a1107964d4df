/*
 * Renders a single podcast entry as a horizontal row: the image, a column with title and subtitle
 * that takes the remaining width, and an optional age label. The whole row is one click target,
 * and its semantics are replaced by the item's content description so accessibility services
 * announce one node rather than each child text. Entries not valid for the user's age get a dimmed
 * image and the disabled text colour, but that flag does not change whether the row is clickable.
 */
package podcast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.actions.DisplaySnackAction
import app.actions.OpenTalleRexAction
import app.ui.component.OkooLabel
import app.ui.component.clipShape
import fr.telrobex.zouzous.R
import podcast2.PodcastItem
import ui.shape.PodcastImageShape
import ui.theme2.AppTheme

/**
 * Draws one podcast row. When isRestricted is true, only OpenTalleRexAction rows stay
 * clickable. onAction receives a season title, and only for DisplaySnackAction.
 */
@Composable
fun ItemPodcast(
    podcast: PodcastItem,
    isRestricted: Boolean = false,
    onAction: (String) -> Unit = {}
) {
    // Reading the action into a local val lets the `is` checks below smart-cast it, and the click
    // handler and the enabled check both test this same value.
    val action = podcast.action
    // enabled works out as, for example, isRestricted = true with a DisplaySnackAction: !true ||
    // false = false, so the row ignores taps. With isRestricted = false any action type enables
    // the row, but a type that matches neither branch of the when does nothing on tap.
    Row(
        modifier = Modifier
            .padding(vertical = AppTheme.dimens.itemVerticalPadding)
            .fillMaxWidth()
            .clickable(
                onClick = {
                    when (action) {
                        is DisplaySnackAction -> {
                            // The action runs first, and only then is the caller told, with the
                            // action's text.
                            action.execute()
                            onAction(action.text)
                        }
                        is OpenTalleRexAction -> {
                            // This branch does not call onAction, so the caller gets no notice of
                            // these taps.
                            action.execute()
                        }
                    }
                },
                enabled = !isRestricted || action is OpenTalleRexAction,
                onClickLabel = stringResource(
                    R.string.a11y_podcastList_action
                )
            )
            .clearAndSetSemantics { this.contentDescription = podcast.contentDescription },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        //region Picture
        AudioImage(
            dimmed = podcast.isValidForUserAge.not(),
            modifier = Modifier
                .size(AppTheme.dimens.podcastImageSize)
                .clipShape(shape = PodcastImageShape()),
            imageId = podcast.imageUrl
        )
        //endregion
        //region Infos
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
                .padding(start = AppTheme.dimens.textStartPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title stops at two lines and ends with an ellipsis when it is cut.
            Text(
                text = podcast.title,
                color = if (podcast.isValidForUserAge) AppTheme.colors.titleText
                        else AppTheme.colors.disabledText,
                style = AppTheme.typography.itemTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The subtitle is also capped at two lines, but it sets no overflow, so the default
            // clipping cuts it without an ellipsis.
            Text(
                text = podcast.subtitle,
                color = if (podcast.isValidForUserAge) AppTheme.colors.subtitleText
                        else AppTheme.colors.disabledText,
                style = AppTheme.typography.itemSubtitle,
                maxLines = 2
            )
        }
        //endregion
        //region Age Users
        podcast.minAge?.let { ageSymbol ->
            OkooLabel(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = ageSymbol,
                backgroundColor = AppTheme.colors.labelBackground,
                color = AppTheme.colors.labelContent,
            )
        }
        //endregion
    }
}
