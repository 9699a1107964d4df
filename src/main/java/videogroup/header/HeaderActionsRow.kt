/*
 * Draws a row of header actions for a video group: info, share and a favorite toggle, each an icon
 * with a label under it. HeaderActionsRow picks the favorite variant from isLiked and passes the
 * item's action buttons down to HeaderActionButton. On a tap, HeaderActionButton starts the icon
 * animation, calls the item's execute callback, then the caller's onClick, then speaks any
 * announcement. The favorite icon reports its layout coordinates through
 * onFavoritePositionCalculated whether or not the item is liked.
 */
package videogroup.header

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fr.telrobex.zouzous.R
import kotlinx.coroutines.launch
import app.ui.modifier.setClickableNoRipple
import ui.theme2.OkooTheme
import ui.theme2.AppTheme
import videos.VideoGroupItem

@Composable
private fun HeaderActionButton(
    iconRes: Int,
    contentDescription: String,
    label: String,
    style: TextStyle = OkooTheme.typography.label,
    announcement: String? = null,
    actionButton: ui.model.ActionButton?,
    onPositionCalculated: (LayoutCoordinates) -> Unit = {},
    onClick: () -> Unit = {}
) {
    // The scope outlives a single tap, so the pulse runs on after the click lambda returns; a
    // second tap mid-pulse starts a new animateTo, which cancels the running one.
    val scope = rememberCoroutineScope()
    // Remembered so the current scale survives recompositions; 1f is normal size.
    val scale = remember { Animatable(1f) }
    val view = LocalView.current

    // The pulse is launched without waiting, so execute, onClick and the announcement all run at
    // once on the tap. If actionButton or its execute is null, that step is skipped.
    val onButtonClick: () -> Unit = {
        // Short pulse of the icon on each tap
        scope.launch {
            // Scale goes 1 to 1.3 over 200 ms and back over another 200 ms, 400 ms in all.
            scale.animateTo(1.3f, animationSpec = tween(200))
            scale.animateTo(1f, animationSpec = tween(200))
        }
        actionButton?.execute?.invoke()
        onClick()
        announcement?.let {
            // The text was fixed at composition, so it describes the change the tap makes from the
            // state shown before the tap.
            view.announceForAccessibility(it)
        }
    }

    // clearAndSetSemantics merges the column into one accessibility node with this description,
    // hiding the label text from screen readers.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .clearAndSetSemantics { this.contentDescription = contentDescription },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the icon is clickable; the label and the padding around it are not.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(AppTheme.dimens.headerActionIconSize)
                .onGloballyPositioned(onPositionCalculated)
                .scale(scale.value)
                .setClickableNoRipple(onClick = onButtonClick)
        )
        Text(
            text = label,
            modifier = Modifier.padding(top = 4.dp),
            style = style
        )
    }
}

@Composable
fun ColumnScope.HeaderActionsRow(
    videoGroupItem: VideoGroupItem,
    topPadding: Dp = 16.dp,
    startPadding: Dp = 16.dp,
    endPadding: Dp = 16.dp,
    onFavoritePositionCalculated: (LayoutCoordinates) -> Unit,
    onAddToFavorite: () -> Unit,
) {
    // SpaceBetween puts info at the start edge, the favorite at the end edge and share between
    // them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally)
            .padding(start = startPadding, top = topPadding, end = endPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Info and share pass no onClick, announcement or position callback, so a tap only runs
        // the item's own action.
        HeaderActionButton(
            iconRes = R.drawable.icon_info_action_bar,
            contentDescription = stringResource(R.string.more_infos_button),
            label = stringResource(R.string.icon_bar_infos),
            actionButton = videoGroupItem.showInfo
        )

        HeaderActionButton(
            iconRes = R.drawable.icon_share_action_bar,
            contentDescription = stringResource(R.string.icon_bar_share),
            label = stringResource(R.string.icon_bar_share),
            actionButton = videoGroupItem.share
        )

        // Only the unliked branch passes onAddToFavorite, so it fires when adding a favorite and
        // never when removing one.
        if (!videoGroupItem.isLiked) {
            HeaderActionButton(
                iconRes = R.drawable.icon_like_outline,
                contentDescription = stringResource(R.string.add_favorites_button),
                label = stringResource(R.string.icon_bar_favorite),
                announcement = stringResource(R.string.added_to_favorites),
                actionButton = videoGroupItem.toggleLike,
                onPositionCalculated = onFavoritePositionCalculated,
                onClick = onAddToFavorite
            )
        } else {
            // Both branches run the same toggleLike; the liked variant differs only in its filled
            // icon, bold label, description and announcement.
            HeaderActionButton(
                iconRes = R.drawable.icon_like_fill,
                contentDescription = stringResource(R.string.remove_favorites_button),
                label = stringResource(R.string.icon_bar_favorite),
                style = OkooTheme.typography.bodyBold,
                announcement = stringResource(R.string.removed_from_favorites),
                actionButton = videoGroupItem.toggleLike,
                onPositionCalculated = onFavoritePositionCalculated
            )
        }
    }
}
