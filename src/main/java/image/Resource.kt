/*
 * One image variant: its width, URL and an optional aspect ratio.
 */
package image

data class Resource(val width: Int, val url: String, val ratio: ImageRatio? = null)
