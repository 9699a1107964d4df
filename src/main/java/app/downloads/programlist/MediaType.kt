/*
 * The two kinds of media a MediaId can point to: a program or a video.
 */
package app.downloads.programlist

enum class MediaType {
    PROGRAM,
    VIDEO,
}
