package ui.theme2

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.config.OkooTypographyDefaults
import app.dimens.PodcastDimensDefaults
import app.ui.theme.OkooColorSchemes
import uiutils.WindowSize
import uiutils.calculateWindowSize
import uiutils.tvWindowSize

/**
 * Okoo theme wrapping the content in a full-size box.
 *
 * @param isTv Whether the TV window size is used and a gradient background is drawn
 * @param darkTheme Whether the theme should use a dark color scheme (follows the system by default).
 * @param backgroundColor Background color of the root box
 * @param content The composable hierarchy to style.
 */
@Composable
fun OkooThemeDefault(
    isTv: Boolean = false,
    darkTheme: Boolean = isSystemInDarkTheme(),
    backgroundColor: Color = Color.Unspecified,
    content: @Composable BoxScope.() -> Unit
) {
    // TV always uses the TV window size; other devices compute it from the current window.
    val format = if (isTv) tvWindowSize else calculateWindowSize()
    val colors = if (darkTheme) OkooColorSchemes.dark else OkooColorSchemes.light
    // Both when expressions are exhaustive over WindowSize, so any new size needs a branch here
    // and in typography.
    val dimens =
        when (format) {
            WindowSize.MOBILE -> PodcastDimensDefaults.mobile()
            WindowSize.TABLET_SMALL -> PodcastDimensDefaults.tabletSmall()
            WindowSize.TABLET_LARGE -> PodcastDimensDefaults.tabletLarge()
            WindowSize.TV -> PodcastDimensDefaults.tv()
        }

    val typography =
        when (format) {
            WindowSize.MOBILE -> OkooTypographyDefaults.mobile()
            // The two tablet sizes share one typography but keep separate dimens.
            WindowSize.TABLET_SMALL, WindowSize.TABLET_LARGE -> OkooTypographyDefaults.tablet()
            WindowSize.TV -> OkooTypographyDefaults.tv()
        }

    OkooThemeProvider(
        colors = colors,
        windowSize = format,
        typography = typography,
        dimens = dimens
    ) {
        // The gradient comes later in the modifier chain, so it is drawn over the solid
        // backgroundColor.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(backgroundColor)
                .withBackground(isTv, OkooTheme.colors.backgroundColors),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * When shouldDraw is false the receiver is returned unchanged and nothing extra is drawn.
 */
private fun Modifier.withBackground(shouldDraw: Boolean, colors: List<Color>): Modifier =
    if (!shouldDraw) {
        this
    } else {
        drawBehind {
            // For a 1920x1080 box, maxDimension is 1920, so the gradient runs from (1920, 0) to
            // (960, 1920). The end point lies below the visible height.
            val diameterPx = size.maxDimension
            drawRect(
                brush = Brush.linearGradient(
                    colors = colors,
                    start = Offset(diameterPx, 0f),
                    end = Offset(diameterPx / 2f, size.width)
                )
            )
        }
    }
