package app.catalog

val Shelf.hasNoItems: Boolean
  get() = items.isEmpty()

/**
 * Only Video2 items are checked; other item types never match.
 */
fun Shelf.containsVideo(videoId: VideoId): Boolean {
  return items
    .filterIsInstance<Video2>()
    .any { video -> video.videoId == videoId }
}

/**
 * first() throws NoSuchElementException when no shelf of this type exists; with several, the
 * earliest in the list wins.
 */
fun List<Shelf>.findMostConsumed(): Shelf.ContentShelf.MostConsumed {
  return filterIsInstance<Shelf.ContentShelf.MostConsumed>().first()
}

fun List<Shelf>.findFavorites(): Shelf.ContentShelf.Favorites {
  return filterIsInstance<Shelf.ContentShelf.Favorites>().first()
}

fun List<Shelf>.findGallery(): Shelf.ContentShelf.Gallery {
  return filterIsInstance<Shelf.ContentShelf.Gallery>().first()
}

fun List<Shelf>.findResume(): Shelf.PlaylistShelf.Resume {
  return filterIsInstance<Shelf.PlaylistShelf.Resume>().first()
}

fun List<Shelf>.findHeadline(): Shelf.Headline {
  return filterIsInstance<Shelf.Headline>().first()
}
