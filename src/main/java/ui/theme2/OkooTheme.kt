/*
 * Gives composables read-only access to the current theme values: colors, dimensions, window size
 * and typography, each read from its composition local. The getters work only inside composition
 * and return whatever the nearest provider, such as OkooThemeProvider, supplied.
 */
package ui.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.config.LocalOkooTypography
import app.config.OkooTypography
import app.dimens.LocalPodcastDimens
import app.dimens.PodcastDimens
import app.ui.theme.LocalOkooColors
import app.ui.theme.OkooColorScheme
import uiutils.WindowSize
import uiutils.windowSizeLocal

object OkooTheme {
    val colors: OkooColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalOkooColors.current

    val dimens: PodcastDimens
        @Composable
        @ReadOnlyComposable
        get() = LocalPodcastDimens.current

    val format: WindowSize
        @Composable
        @ReadOnlyComposable
        get() = windowSizeLocal.current

    val typography: OkooTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalOkooTypography.current
}
