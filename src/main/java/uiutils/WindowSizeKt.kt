/*
 * Maps the current window to a WindowSize for Compose screens. calculateWindowSize builds a
 * Material 3 size class, then calculateFormat turns it into MOBILE for compact widths or a tablet
 * size split at 900dp. TV is exposed only through tvWindowSize, and windowSizeLocal defaults to
 * MOBILE.
 */
package uiutils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

val tvWindowSize: WindowSize
    get() = WindowSize.TV
val windowSizeLocal = staticCompositionLocalOf {
    WindowSize.MOBILE
}
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun calculateWindowSize() = when {
    // In inspection mode, the size class is built from the configuration's screen dimensions
    // without looking up an activity.
    LocalInspectionMode.current -> {
        val config = LocalConfiguration.current
        calculateFormat(
            WindowSizeClass.calculateFromSize(
                DpSize(
                    width = config.screenWidthDp.dp,
                    height = config.screenHeightDp.dp,
                )
            )
        )
    }
    else ->
        calculateFormat(
            calculateWindowSizeClass(
                LocalContext.current.findActivity()
            )
        )
}

@Composable
private fun calculateFormat(
    windowSizeClass: WindowSizeClass
): WindowSize {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Because remember has no keys, the result is computed once at this call site and kept across
    // recompositions.
    return remember {

        when (
            windowSizeClass.widthSizeClass
        ) {

            WindowWidthSizeClass.Compact ->
                WindowSize.MOBILE

            else -> {
                // For example, a non-compact 840dp width gives TABLET_SMALL, while a 900dp width
                // gives TABLET_LARGE.
                if (screenWidth < 900.dp) {
                    WindowSize.TABLET_SMALL
                }
                else {
                    WindowSize.TABLET_LARGE
                }
            }
        }
    }
}

/**
 * Unwraps ContextWrapper base contexts until an Activity appears, and throws if the chain ends
 * without one.
 */
internal tailrec fun Context.findActivity(): Activity =
    when(
        this
    ) {

        is Activity -> this
        is ContextWrapper -> this.baseContext.findActivity()
        else -> throw IllegalStateException(
            "Could not find activity in Context chain."
        )
    }
