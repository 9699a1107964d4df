package app.downloads.programlist

/**
 * Tells a whole program apart from a single video in a MediaId.
 */
internal enum class MediaType {
    PROGRAM,
    VIDEO,
}
