/*
 * Screen density, pixel and point dimensions and a description; compared by reference, unlike the
 * ScreenSize data class.
 */
package app.catalog

class ScreenInfo(
    val densityInPixelsPerInch: Int,
    val sizeInPixel: ScreenSize,
    val sizeInPoints: ScreenSize,
    val description: String
) {
    data class ScreenSize(val width: Int, val height: Int)
}
