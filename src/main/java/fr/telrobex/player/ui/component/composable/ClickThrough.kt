/*
 * Shows a "more info" click-through control as a small icon and a one-line label. When the label
 * does not fit, it adds a circular icon button. The Text's layout callback writes showIconOnly,
 * and that state change recomposes the Box with the circle. One interaction source is shared by
 * the circle and the row, so presses on either feed the circle's ripple. The row's own click only
 * reaches the callback while the label fits.
 */
package fr.telrobex.player.ui.component.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.theme.PlayerColors
import fr.telrobex.player.ui.theme.PlayerTheme

/**
 * shouldAddLabelEndPadding adds a 24dp end inset matching the fixed 24dp start inset. Without it
 * the label can run to the right edge.
 */
@Composable
fun ClickThrough(
    modifier: Modifier = Modifier,
    shouldAddLabelEndPadding: Boolean = false,
    onClickedThrough: () -> Unit,
) {
    // The source is remembered, so both clickables keep the same instance across the
    // recompositions caused by showIconOnly.
    val interactionSource = remember { MutableInteractionSource() }
    // This starts as false, so the first pass always tries the full label. It only turns true
    // after a layout reports overflow.
    var showIconOnly by remember { mutableStateOf(false) }
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The circle is emitted before the Row, so the Box draws it underneath the Row, centred.
        if (showIconOnly) {
            // Container
            Box(
                modifier = Modifier
                    .size(
                        dimensionResource(R.dimen.ftv_player_controller_icon_size),
                    )
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = rememberRipple(
                            bounded = true,
                            radius = 24.dp,
                            color = PlayerColors.Background.primaryReverse,
                        ),
                        onClick = { onClickedThrough() },
                    ),
                contentAlignment = Alignment.BottomStart,
            ) {
                // fillMaxHeight stretches the icon to the circle's height, which is the controller
                // icon size resource.
                Icon(
                    modifier = Modifier.fillMaxHeight(),
                    painter = painterResource(R.drawable.ftv_player_ic_external_link),
                    contentDescription = stringResource(R.string.ftv_player_desc_more_info),
                    tint = PlayerColors.Foreground.primary,
                )
            }
        }

        // The Row stays composed in both modes, so the Text keeps being measured. If more width
        // becomes available, hasVisualOverflow goes false and showIconOnly switches back.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    end = if (shouldAddLabelEndPadding) 24.dp else 0.dp,
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        if (!showIconOnly) {
                            // In icon-only mode a tap on the row is still consumed here but
                            // triggers nothing. Only the circle's onClick calls the callback then.
                            onClickedThrough()
                        }
                    },
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In icon-only mode the small icon and the label both switch to white.
            Icon(
                modifier = Modifier.size(16.dp),
                painter = painterResource(R.drawable.ftv_player_ic_external_link_small),
                contentDescription = stringResource(R.string.ftv_player_desc_more_info),
                tint = if (showIconOnly) Color.White else PlayerColors.Foreground.primary,
            )
            // softWrap false and maxLines 1 keep the label on one line, so a narrow width shows up
            // as visual overflow instead of wrapping. An overflowing layout sets showIconOnly
            // true, and a fitting one sets it false.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 2.dp),
                text = stringResource(R.string.ftv_player_ads_more_info),
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                color = if (showIconOnly) Color.White else PlayerColors.Foreground.primary,
                style = MaterialTheme.typography.body2,
                onTextLayout = { textLayoutResult ->
                    showIconOnly = textLayoutResult.hasVisualOverflow
                },
            )
        }
    }
}

/**
 * The preview uses the defaults: no end padding and a no-op click.
 */
@Preview(name = "Click Through", group = "Ads")
@Composable
private fun ClickThroughPreview() {
    PlayerTheme {
        ClickThrough(onClickedThrough = {})
    }
}
