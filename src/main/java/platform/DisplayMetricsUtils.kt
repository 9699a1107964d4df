/*
 * Turns DisplayMetrics and Configuration into ScreenInfo values: the pixel size, a density-scaled
 * size and an orientation label.
 */
package platform

import android.content.res.Configuration
import android.util.DisplayMetrics
import app.catalog.ScreenInfo.ScreenSize

fun DisplayMetrics.screenSize(): ScreenSize = toSize()

fun Configuration.orientationDescription(): String = getOrientationLabel()

fun ScreenSize.scaleToDensity(density: Int): ScreenSize = scaledSize(density)

private fun DisplayMetrics.toSize(): ScreenSize = ScreenSize(width = widthPixels, height = heightPixels)

/**
 * Every orientation other than landscape, including undefined, is labelled portrait.
 */
private fun Configuration.getOrientationName(): String =
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        LABEL_LANDSCAPE
    } else {
        LABEL_PORTRAIT
    }

/**
 * The label keeps a trailing space, e.g. "portrait ".
 */
private fun Configuration.getOrientationLabel(): String =
    "${getOrientationName()} "

/**
 * Integer division truncates, e.g. 1081 px at 480 dpi gives 360; a density of zero throws
 * ArithmeticException.
 */
private fun ScreenSize.scaledSize(density: Int): ScreenSize =
    copy(
        width = (width * DisplayMetrics.DENSITY_DEFAULT) / density,
        height = (height * DisplayMetrics.DENSITY_DEFAULT) / density,
    )

private const val LABEL_LANDSCAPE = "landscape"

private const val LABEL_PORTRAIT = "portrait"
