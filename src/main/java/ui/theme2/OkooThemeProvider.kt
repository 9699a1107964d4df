/*
 * Binds the colour scheme, window size, typography and podcast dimensions to composition locals,
 * so any composable inside [content] reads them from the composition instead of receiving them as
 * parameters.
 */
package ui.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.config.LocalOkooTypography
import app.config.OkooTypography
import app.dimens.LocalPodcastDimens
import app.dimens.PodcastDimens
import app.ui.theme.LocalOkooColors
import app.ui.theme.OkooColorScheme
import uiutils.WindowSize
import uiutils.windowSizeLocal

/**
 * Provides the theme values that [OkooTheme] reads to [content].
 */
@Composable
fun OkooThemeProvider(
    colors: OkooColorScheme,
    windowSize: WindowSize,
    typography: OkooTypography,
    dimens: PodcastDimens,
    content: @Composable () -> Unit,
) {
    // All four locals are bound in one provider, so content always sees them together; a provider
    // nested deeper for any of these locals overrides it below that point.
    CompositionLocalProvider(
        LocalOkooColors provides colors,
        windowSizeLocal provides windowSize,
        LocalOkooTypography provides typography,
        LocalPodcastDimens provides dimens,
        content = content,
    )
}
