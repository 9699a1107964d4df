/*
 * Read-only helpers over shelves: an emptiness check, a lookup of a video by id, and finders that
 * return the first shelf of a given subclass from a list, or null.
 */
package app.catalog

val Shelf.hasNoItems: Boolean
  get() = items.isEmpty()

fun Shelf.containsVideo(videoId: VideoId): Boolean {
  // Items that are not Video2 are skipped, so an empty shelf or one holding no videos gives false.
  return items
    .filterIsInstance<Video2>()
    .any { video -> video.videoId == videoId }
}

/**
 * Null when no shelf of this type exists; with several, the earliest in the list wins.
 */
fun List<Shelf>.findMostConsumed(): Shelf.ContentShelf.MostConsumed? {
  return filterIsInstance<Shelf.ContentShelf.MostConsumed>().firstOrNull()
}

fun List<Shelf>.findFavorites(): Shelf.ContentShelf.Favorites? {
  return filterIsInstance<Shelf.ContentShelf.Favorites>().firstOrNull()
}

fun List<Shelf>.findGallery(): Shelf.ContentShelf.Gallery? {
  return filterIsInstance<Shelf.ContentShelf.Gallery>().firstOrNull()
}

fun List<Shelf>.findResume(): Shelf.PlaylistShelf.Resume? {
  return filterIsInstance<Shelf.PlaylistShelf.Resume>().firstOrNull()
}

fun List<Shelf>.findHeadline(): Shelf.Headline? {
  return filterIsInstance<Shelf.Headline>().firstOrNull()
}
