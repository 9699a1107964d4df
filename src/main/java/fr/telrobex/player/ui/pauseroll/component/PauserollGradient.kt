/*
 * Draws two equal-height bands at the top and bottom of the area it fills, each fading from a dark
 * colour at the outer edge to transparent toward the centre and leaving the middle clear; a
 * private preview shows it inside PlayerTheme.
 */
package fr.telrobex.player.ui.pauseroll.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fr.telrobex.player.ui.theme.PlayerColors
import fr.telrobex.player.ui.theme.PlayerTheme

/**
 * SpaceBetween pins one band to each edge and leaves the remaining height clear, so 800 dp with
 * 200 dp bands leaves a 400 dp gap.
 */
@Composable
fun PauserollGradient(
    modifier: Modifier = Modifier,
    gradientHeight: Dp,
    darkColor: Color
) {
    // Dark-to-transparent band at the top, transparent-to-dark band at the bottom
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // Dark comes first, so this band is darkest at the top edge.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(gradientHeight)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            darkColor,
                            Color.Transparent
                        )
                    )
                )
        )
        // The reversed order puts the dark end at the bottom edge.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(gradientHeight)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            darkColor
                        )
                    )
                )
        )
    }
}

@Composable
private fun GradientPreview() {
    PlayerTheme {
        // Each band takes a quarter of the screen height.
        PauserollGradient(
            gradientHeight = LocalConfiguration.current.screenHeightDp.dp * 0.25f,
            darkColor = PlayerColors.Background.tertiary
        )
    }
}
