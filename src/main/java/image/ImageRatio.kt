/*
 * Aspect ratios as width over height; Custom wraps any given value.
 */
package image

sealed class ImageRatio(val value: Float) {
    object Widescreen : ImageRatio(value = 16f / 9f)
    object Portrait : ImageRatio(value = 3f / 4f)
    data class Custom(val ratio: Float) : ImageRatio(value = ratio)
}
