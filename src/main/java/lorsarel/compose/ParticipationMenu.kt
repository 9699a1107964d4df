/*
 * Shows a full-width scrim with a bottom-end column: one ItemMenu per ActionButton, in list order,
 * followed by a 48 dp circular close button. Tapping the scrim or the close button calls
 * onDismiss. The column uses the same participationButtonDimen paddings as ParticipationButton's
 * row, so the close button sits at the same end and bottom offsets. Each ItemMenu gets the
 * action's text, description and execute callback unchanged.
 */
package lorsarel.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.color.ColorParser
import app.ui.modifier.setClickableNoRipple
import ui.model.ActionButton
import ui.theme2.OkooTheme
import fr.telrobex.zouzous.R

@Composable
fun ParticipationMenu(
    context: Context,
    interactions:List<ActionButton>,
    backgroundColor:String?,
    iconColor:String?,
    onDismiss: () -> Unit = {  }
) {


    // Taps on the scrim outside the items go through setClickableNoRipple to onDismiss, which by
    // default does nothing.
    Box(
        modifier = Modifier
            .setClickableNoRipple { onDismiss() }
            .fillMaxWidth()
            .background(OkooTheme.colors.scrim)
    ) {
        val dimen = OkooTheme.dimens.participationButtonDimen
        // Resolved here in composable scope, because the semantics lambda below is not composable
        // and cannot call stringResource.
        val pauseDescription = stringResource(R.string.a11y_player_btn_pause)
        Column(modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = dimen.paddingEnd, bottom = dimen.paddingBottom),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.End) {

            // An empty list leaves only the close button; items are 18 dp apart and right-aligned
            // by the column.
            interactions.forEach { action ->
                ItemMenu(
                    context = context,
                    label = action.text,
                    iconLabel = action.description,
                    onClick = action.execute
                )
            }

            // clickable comes after clip, so the touch area is the 48 dp circle; semantics gives
            // it a description because the icon inside has none.
            Box(modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(ColorParser.parse(backgroundColor, OkooTheme.colors.background))
                .clickable( onClick = { onDismiss() })
                .semantics {
                    contentDescription = pauseDescription
                }) {
                // The tint goes through ColorParser.parse with white as the second argument, while
                // the circle behind uses the theme background.
                Icon(painter = painterResource(R.drawable.ic_close_okookoo),
                    modifier = Modifier.align(Alignment.Center), contentDescription = null, tint =
                        ColorParser.parse(iconColor, Color.White))
            }

        }
    }
}
