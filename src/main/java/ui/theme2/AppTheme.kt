/*
 * Exposes the theme values through composition locals. Each getter reads its local where it is
 * called, so a CompositionLocalProvider higher up replaces the default instance. The three data
 * classes give every value a default, so a provider can copy one and change only some fields. The
 * locals are static: changing a provided value recomposes the whole subtree under the provider,
 * not only the places that read it.
 */
package ui.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.OkooButtonColorV2
import uiutils.WindowSize
import uiutils.windowSizeLocal

/**
 * The theme that the program page, podcast and audio player screens read: colours, dimensions,
 * type and window size, each from the nearest provider (defaults when none is provided).
 */
object AppTheme {
    val colors: AppColors
        /**
         * ReadOnlyComposable getters only read the composition, so they add no group of their own.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    val dimens: AppDimens
        @Composable
        @ReadOnlyComposable
        get() = LocalAppDimens.current

    /** The same dimensions as [dimens], under the name the audio player reads. */
    val dimensions: AppDimens
        @Composable
        @ReadOnlyComposable
        get() = LocalAppDimens.current

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalAppTypography.current

    /**
     * format reads windowSizeLocal, which comes from uiutils and is not defined here.
     */
    val format: WindowSize
        @Composable
        @ReadOnlyComposable
        get() = windowSizeLocal.current
}

/**
 * Many text and icon colours share one default, and selectedTab and tabSelected share another; a
 * provider can still set each one separately.
 */
data class AppColors(
    val titleText: Color = Color(0xFF1B1B3A),
    val subtitleText: Color = Color(0xFF55556E),
    val programTitle: Color = Color(0xFF1B1B3A),
    val audioTitle: Color = Color(0xFF1B1B3A),
    val disabledText: Color = Color(0xFF9A9AAE),
    val labelBackground: Color = Color(0xFFFFD23F),
    val labelContent: Color = Color(0xFF1B1B3A),
    val closeButtonBackground: Color = Color(0xFFE6E6F0),
    val closeIconTint: Color = Color(0xFF1B1B3A),
    val expandIconTint: Color = Color(0xFF1B1B3A),
    val seasonDropdownBackground: Color = Color(0xFFFFFFFF),
    val seasonDropdownContent: Color = Color(0xFF1B1B3A),
    val sliderActive: Color = Color(0xFF3D5AFE),
    val sliderInactive: Color = Color(0xFFC5CAE9),
    val sliderLabel: Color = Color(0xFF55556E),
    val tabBarBackground: Color = Color(0xFFFFFFFF),
    val selectedTab: Color = Color(0xFF3D5AFE),
    val tabSelected: Color = Color(0xFF3D5AFE),
    val tabUnselected: Color = Color(0xFF9A9AAE),
    val tabTextSelected: Color = Color(0xFF1B1B3A),
    val tabTextUnselected: Color = Color(0xFF55556E),
    val secondaryButtonColors: OkooButtonColorV2 = OkooButtonColorV2(
        defaultContainerColor = Color(0xFFFFFFFF),
        pressedContainerColor = Color(0xFFE6E6F0),
        disabledContainerColor = Color(0xFFF2F2F2),
        shadowColor = Color(0xFF9A9AAE),
        defaultContentColor = Color(0xFF3D5AFE),
        pressedContentColor = Color(0xFF1A237E),
        disabledContentColor = Color(0xFF9A9AAE),
    ),
)

/**
 * Defaults fit a single column; gridColumns is a count, not a Dp, and the nested classes group the
 * sizes of the grid, spacing, download icon and audio player.
 */
data class AppDimens(
    val screenMargin: Dp = 16.dp,
    val horizontalPadding: Dp = 16.dp,
    val listHorizontalPadding: Dp = 16.dp,
    val itemVerticalPadding: Dp = 8.dp,
    val paddingTop: Dp = 16.dp,
    val paddingBottom: Dp = 16.dp,
    val itemPadding: Dp = 8.dp,
    val gridColumns: Int = 1,
    val contentBottomPadding: Dp = 24.dp,
    val textStartPadding: Dp = 12.dp,
    val actionTilePadding: Dp = 8.dp,
    val headerSpacing: Dp = 12.dp,
    val headerImageSize: Dp = 160.dp,
    val headerActionIconSize: Dp = 32.dp,
    val download: Download = Download(),
    val audioImageSize: Dp = 64.dp,
    val podcastImageSize: Dp = 120.dp,
    val grid: Grid = Grid(),
    val spacing: Spacing = Spacing(),
    val participationButton: Size = Size(width = 160.dp, height = 48.dp),
    val audioPlayer: AudioPlayer = AudioPlayer(),
) {
    data class Grid(val columnSpacing: Dp = 12.dp, val rowSpacing: Dp = 12.dp, val itemPadding: Dp = 8.dp)
    data class Spacing(val small: Dp = 4.dp, val medium: Dp = 8.dp, val large: Dp = 16.dp)
    // This Size is in dp, unlike the pixel Size from compose geometry that ButtonShape takes, so
    // density has to convert one into the other.
    data class Size(val width: Dp, val height: Dp)
    data class Download(val containerWidth: Dp = 48.dp, val iconWidth: Dp = 24.dp, val iconHeight: Dp = 24.dp)
    data class AudioPlayer(val closeButtonCornerRadius: Dp = 16.dp)
}

/**
 * No font family is set, so the text uses the default family; tabLabel and tabLabelUnselected have
 * the same default style.
 */
data class AppTypography(
    val title: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
    val programTitle: TextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold),
    val sectionTitle: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
    val subtitle: TextStyle = TextStyle(fontSize = 16.sp),
    val body: TextStyle = TextStyle(fontSize = 14.sp),
    val caption: TextStyle = TextStyle(fontSize = 12.sp),
    val label: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold),
    val itemTitle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
    val itemSubtitle: TextStyle = TextStyle(fontSize = 12.sp),
    val audioTitle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
    val sliderLabel: TextStyle = TextStyle(fontSize = 12.sp),
    val tabLabel: TextStyle = TextStyle(fontSize = 14.sp),
    val tabLabelSelected: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
    val tabLabelUnselected: TextStyle = TextStyle(fontSize = 14.sp),
)

/**
 * Default instances apply wherever no provider is present, so AppTheme always returns a value.
 */
val LocalAppColors = staticCompositionLocalOf { AppColors() }
val LocalAppDimens = staticCompositionLocalOf { AppDimens() }
val LocalAppTypography = staticCompositionLocalOf { AppTypography() }
