/*
 * Lists the kinds of image that callers can ask for.
 */
package image

enum class ImageType {
    Hero,
    HeroFullHeight,
    Logo,
    Thumbnail,
    Background,
    Square,
}
