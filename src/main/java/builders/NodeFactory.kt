/*
 * Builds Shelf nodes from a title and a mixed list of Identified items. Each builder keeps only
 * the item types its shelf holds and silently drops the rest. Each public new* function forwards
 * unchanged to one private create* function. newNode and newRootNode pick the shelf kind from the
 * first item's type, while the others always produce one fixed kind. Items are filtered either by
 * filterIsInstance for a single type or by the filterPlayable and filterBrowsable extensions for
 * several types.
 */
package builders

import app.catalog.Audio
import app.catalog.Identified
import app.catalog.MediaCollection
import app.catalog.Podcast
import app.catalog.Program
import app.catalog.Shelf
import app.catalog.Video2

object NodeFactory {

    /**
     * Only Audio items survive, so a list with none of them yields a shelf holding an empty list.
     */
    private fun createFolderNode(title: String, items: List<Identified>) = Shelf.Audio(
        title,
        items.filterIsInstance<Audio>()
    )

    private fun createSeasonNode(
        title: String,
        items: List<Identified>
    ) = Shelf.ContentShelf.Collection2(
        title,
        items.filterIsInstance<MediaCollection>()
    )

    /**
     * filterPlayable keeps Program, MediaCollection and Podcast items, so Video2 and Audio items
     * are dropped here and in the list node.
     */
    private fun createFlatNode(
        title: String,
        items: List<Identified>
    ) = Shelf.ContentShelf.Gallery(
        title,
        items.mapNotNull { it.filterPlayable() }
    )

    /**
     * Unlike the flat and list nodes, this node also keeps Video2 and Audio items.
     */
    private fun createBrowseNode(
        title: String,
        items: List<Identified>
    ) = Shelf.Headline(
        title,
        items.mapNotNull { it.filterBrowsable() }
    )

    /**
     * The kind is chosen from the first item alone, so an empty list throws
     * NoSuchElementException. For [Video2, Audio] the result is a Playlist holding just the
     * Video2.
     */
    private fun createNode(title: String, items: List<Identified>) = when (items.first()) {
        is Video2 -> createClipNode(
            title,
            items
        )
        is Audio -> createFolderNode(title, items)
        else -> createListNode(
            title,
            items
        )
    }

    private fun createListNode(
        title: String,
        items: List<Identified>
    ) = Shelf.ContentShelf.Mixed(
        title,
        items.mapNotNull { it.filterPlayable() }
    )

    /**
     * For [Audio, Podcast] the first item is not a Podcast, so a folder node is built and the
     * Podcast is dropped. An empty list throws here as well.
     */
    private fun createRootNode(title: String, items: List<Identified>) = when (items.first()) {
        is Podcast -> createSeriesNode(
            title,
            items
        )
        else -> createFolderNode(
            title,
            items
        )
    }

    private fun createSeriesNode(
        title: String,
        items: List<Identified>
    ) = Shelf.ContentShelf.Podcast(
        title,
        items.filterIsInstance<Podcast>()
    )

    private fun createEpisodeNode(
        title: String,
        items: List<Identified>
    ) = Shelf.ContentShelf.Program(
        title,
        items.filterIsInstance<Program>()
    )

    private fun createClipNode(
        title: String,
        items: List<Identified>
    ): Shelf.PlaylistShelf = Shelf.PlaylistShelf.Playlist(
        title,
        items.filterIsInstance<Video2>()
    )

    private fun Identified.filterBrowsable() = when (this) {
        is Program -> this
        is MediaCollection -> this
        is Podcast -> this
        is Video2 -> this
        is Audio -> this
        else -> null
    }

    private fun Identified.filterPlayable() = when (this) {
        is Program -> this
        is MediaCollection -> this
        is Podcast -> this
        else -> null
    }

    fun newFolderNode(title: String, items: List<Identified>) = createFolderNode(
        title, items
    )

    fun newSeasonNode(title: String, items: List<Identified>) = createSeasonNode(
        title, items
    )

    fun newFlatNode(title: String, items: List<Identified>) = createFlatNode(
        title, items
    )

    fun newBrowseNode(title: String, items: List<Identified>) = createBrowseNode(
        title, items
    )

    fun newNode(title: String, items: List<Identified>) = createNode(
        title, items
    )

    fun newRootNode(title: String, items: List<Identified>) = createRootNode(
        title, items
    )

    fun newSeriesNode(title: String, items: List<Identified>) = createSeriesNode(
        title, items
    )

    fun newEpisodeNode(title: String, items: List<Identified>) = createEpisodeNode(
        title, items
    )

    fun newClipNode(title: String, items: List<Identified>) = createClipNode(
        title, items
    )
}
