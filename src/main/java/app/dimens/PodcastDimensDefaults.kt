/*
 * Builds the podcast screen sizes for four window classes, each one copying the class below it and
 * overriding a few fields. Any field not overridden carries up the chain. For example, tv keeps
 * paddingTopPodcastList at Dp16 from mobile and toolBarDimen at Dp48 from tabletSmall. Span counts
 * go 2, 3, 4 and 5 from mobile to tv.
 */
package app.dimens

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * The podcast-screen sizes for each window size (see `uiutils.WindowSize`): more columns and
 * larger spacing as the window grows.
 */
object PodcastDimensDefaults {
    /**
     * The base of the chain. Every field the other classes don't override comes from here.
     */
    fun mobile() = PodcastDimens(
        paddingProgramStart = DimenValues.Dp16,
        paddingHorizontalScreen = DimenValues.Dp16,
        paddingTopPodcastList = DimenValues.Dp16,
        paddingVerticalItem = DimenValues.Dp8,
        paddingHorizontalItem = DimenValues.Dp8,
        sizeIconPodcastList = DimenValues.Dp24,
        sizeIconPodcast = DimenValues.Dp32,
        totalSpanCount = 2,
        verticalArrangement = DimenValues.Dp8,
        horizontalArrangement = DimenValues.Dp8,
        audioIconSize = DimenValues.Dp24,
        audioIconPadding = DimenValues.Dp28,
        toolBarDimen = ToolBarDimen(iconSize = DimenValues.Dp40),
        verticalPadding = 8.dp,
        itemPadding = 16.dp,
        audioImageSize = 64.dp,
        imageSpacing = 12.dp,
    )

    fun tabletSmall() = mobile().copy(
        paddingProgramStart = DimenValues.Dp24,
        paddingHorizontalScreen = DimenValues.Dp24,
        totalSpanCount = 3,
        verticalArrangement = DimenValues.Dp12,
        horizontalArrangement = DimenValues.Dp12,
        toolBarDimen = ToolBarDimen(iconSize = DimenValues.Dp48),
    )

    /**
     * Keeps Dp24 for paddingProgramStart from tabletSmall and changes only the screen padding,
     * spans and arrangement.
     */
    fun tabletLarge() = tabletSmall().copy(
        paddingHorizontalScreen = DimenValues.Dp32,
        totalSpanCount = 4,
        verticalArrangement = DimenValues.Dp16,
        horizontalArrangement = DimenValues.Dp16,
    )

    /**
     * Sets audioIconSize to 32.dp directly instead of through DimenValues.
     */
    fun tv() = tabletLarge().copy(
        paddingProgramStart = DimenValues.Dp48,
        paddingHorizontalScreen = DimenValues.Dp48,
        totalSpanCount = 5,
        audioIconSize = 32.dp,
        audioIconPadding = DimenValues.Dp40,
    )
}

/**
 * With no provider, reads get the mobile sizes. Being static, a newly provided value recomposes
 * the whole subtree below the provider.
 */
val LocalPodcastDimens = staticCompositionLocalOf { PodcastDimensDefaults.mobile() }
