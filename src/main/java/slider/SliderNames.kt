/*
 * Maps each shelf type to its tracking name: five types get fixed names, and the rest get
 * "playlist_" followed by the shelf title. The when is an exhaustive expression, so any new Shelf
 * subtype must be added here.
 */
package slider

import app.catalog.Shelf

fun Shelf.sliderName() = when (this) {
    is Shelf.ContentShelf.Favorites -> "favoris"
    is Shelf.Headline -> "mea"
    is Shelf.PlaylistShelf.Resume -> "reprise_de_lecture"
    is Shelf.ContentShelf.MostConsumed -> "top_conso"
    is Shelf.ContentShelf.Gallery -> "programme"

    is Shelf.PlaylistShelf.Playlist -> "playlist_$title"
    is Shelf.ContentShelf.Collection2 -> "playlist_$title"
    is Shelf.ContentShelf.History -> "playlist_$title"
    is Shelf.ContentShelf.Mixed -> "playlist_$title"
    is Shelf.ContentShelf.Program -> "playlist_$title"
    is Shelf.Audio -> "playlist_$title"
    is Shelf.PodcastMixed -> "playlist_$title"
    is Shelf.ContentShelf.Podcast -> "playlist_$title"
}
