package videogroup

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * Tab label whose text color animates between the selected and unselected colors, and which tilts
 * when selected.
 */
@Composable
fun tabItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    text: String,
    unselectedColor: Color = AppTheme.colors.tabTextUnselected,
    selectedColor: Color = AppTheme.colors.tabTextSelected,
    backgroundColor: Color = Color.Transparent,
    selectedStyle: TextStyle = AppTheme.typography.tabLabelSelected,
    unselectedStyle: TextStyle = AppTheme.typography.tabLabelUnselected,
    onClick: () -> Unit = {},
) {

    // Only the color animates, with tween's default duration. The style switches instantly.
    val color by animateColorAsState(
        targetValue = if (selected) selectedColor else unselectedColor,
        label = "",
        animationSpec = tween(easing = LinearOutSlowInEasing),
    )

    // Modifier order matters. Clickable comes before padding, so the 12 dp padding is part of the
    // touch area. Rotate comes last, so only the text tilts while the background and the click
    // area stay upright.
    Text(
        modifier = modifier
            .background(backgroundColor)
            .wrapContentSize()
            .clickable { onClick() }
            .padding(12.dp)
            .rotateIfSelected(selected),
        text = text,
        style = if (selected) selectedStyle else unselectedStyle,
        color = color,
    )
}

// Tilts the selected tab slightly
private fun Modifier.rotateIfSelected(isSelected: Boolean): Modifier =
    if (isSelected) rotate(-3.91f) else this
