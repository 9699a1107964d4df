package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uiutils.WindowSize
import uiutils.windowSizeLocal

/** Colours of the program page: tab bar, tabs and the season picker. */
@Immutable
data class AppColors(
    val tabBarBackground: Color = Color.White,
    val selectedTab: Color = Color(0xFF1D1D1B),
    val tabSelected: Color = Color(0xFF1D1D1B),
    val tabUnselected: Color = Color(0xFF8A8A8A),
    val tabTextSelected: Color = Color(0xFF1D1D1B),
    val tabTextUnselected: Color = Color(0xFF8A8A8A),
    val seasonDropdownBackground: Color = Color(0xFF1D1D1B),
    val seasonDropdownContent: Color = Color.White,
)

/** Text styles of the program page. */
@Immutable
data class AppTypography(
    val title: TextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold),
    val body: TextStyle = TextStyle(fontSize = 16.sp),
    val caption: TextStyle = TextStyle(fontSize = 12.sp),
    val label: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
    val sectionTitle: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
    val tabLabel: TextStyle = TextStyle(fontSize = 16.sp),
    val tabLabelSelected: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
    val tabLabelUnselected: TextStyle = TextStyle(fontSize = 16.sp),
)

data class ButtonSize(val width: Dp, val height: Dp)

/** Spacing of the episode grid: between rows, between columns, and inside each cell. */
data class GridDimens(val rowSpacing: Dp = 16.dp, val columnSpacing: Dp = 16.dp, val itemPadding: Dp = 8.dp)

/** Sizes of the program page. */
@Immutable
data class AppDimens(
    val horizontalPadding: Dp = 16.dp,
    val screenMargin: Dp = 24.dp,
    val contentBottomPadding: Dp = 24.dp,
    val actionTilePadding: Dp = 8.dp,
    val participationButton: ButtonSize = ButtonSize(96.dp, 96.dp),
    val grid: GridDimens = GridDimens(),
)

val LocalAppColors = staticCompositionLocalOf { AppColors() }
val LocalAppTypography = staticCompositionLocalOf { AppTypography() }
val LocalAppDimens = staticCompositionLocalOf { AppDimens() }

/** The values provided by the nearest [AppTheme] call (defaults outside one). */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current
    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current
    val dimens: AppDimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val format: WindowSize
        @Composable @ReadOnlyComposable get() = windowSizeLocal.current
}

/** A MaterialTheme that also provides the program page's colours, text styles and sizes. */
@Composable
fun AppTheme(
    colors: AppColors = AppColors(),
    typography: AppTypography = AppTypography(),
    dimens: AppDimens = AppDimens(),
    content: @Composable () -> Unit,
) {
    MaterialTheme {
        CompositionLocalProvider(
            LocalAppColors provides colors,
            LocalAppTypography provides typography,
            LocalAppDimens provides dimens,
            content = content,
        )
    }
}
