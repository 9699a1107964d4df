package thumbnails

/** A card image to load: its address (null: none) and the size it is shown at, in pixels. */
data class Thumbnail(val url: String?, val width: Int, val height: Int)
