/*
 * Image fallback choice: either no image, or a video-with-program variant that carries a string
 * value.
 */
package ui.model

sealed class FallbackImage {
    object NoImage : FallbackImage()
    data class VideoWithProgram(val value: String) : FallbackImage()
}
