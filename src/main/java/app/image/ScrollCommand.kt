/*
 * Describes vertical cropping: bottom-anchored, or top-anchored with a height in pixels.
 */
package app.image

sealed class ScrollCommand {

    object ToBottom : ScrollCommand()

    data class ToTop(val heightInPx: Int) : ScrollCommand()
}
