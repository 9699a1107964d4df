/*
 * Models the rows of a catalog screen as a closed hierarchy, so a `when` over a shelf can cover
 * every kind. Each shelf has a title and a list of items, and subclasses narrow the item type by
 * overriding the base properties with a more specific list type. Content and playlist shelves form
 * nested sealed groups. Several kinds fix their title rather than taking one.
 */
package app.catalog

sealed class Shelf(
  open val title: String,
  open val items: List<Identified>
) {

  data class Headline(
    override val title: String,
    override val items: List<Identified>
  ) : Shelf(title, items)

  sealed class ContentShelf(
    override val title: String,
    override val items: List<MediaItem2>
  ) : Shelf(title, items) {

    data class Gallery(
      override val title: String,
      override val items: List<MediaItem2>
    ) : ContentShelf(title, items)

    /**
     * The title is fixed by the class, so two instances differ only by their item list.
     */
    data class MostConsumed(
      override val items: List<MediaItem2>
    ) : ContentShelf("", items)

    data class Favorites(
      override val items: List<MediaItem2>
    ) : ContentShelf("", items)

    /**
     * The name is fully qualified because the bare name here would resolve to this nested class
     * itself.
     */
    data class Program(
      override val title: String,
      override val items: List<app.catalog.Program>
    ) : ContentShelf(title, items)

    data class Collection2(
      override val title: String,
      override val items: List<MediaCollection>
    ) : ContentShelf(title, items)

    data class History(
      override val items: List<app.catalog.Program>
    ) : ContentShelf("", items)

    data class Podcast(
      override val title: String,
      override val items: List<app.catalog.Podcast>
    ) : ContentShelf(title, items)

    data class Mixed(
      override val title: String,
      override val items: List<MediaItem2>
    ) : ContentShelf(title, items)
  }

  data class Audio(
    override val title: String,
    override val items: List<app.catalog.Audio>
  ) : Shelf(title, items)

  sealed class PlaylistShelf(
    override val title: String,
    override val items: List<Video2>
  ) : Shelf(title, items) {

    data class Playlist(
      override val title: String,
      override val items: List<Video2>
    ) : PlaylistShelf(title, items)

    data class Resume(
      override val items: List<Video2>
    ) : PlaylistShelf("", items)
  }

  /**
   * Both properties are overridden, so reads go to the lateinit fields below and not to the
   * constructor arguments. Reading either before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  class PodcastMixed protected constructor() : Shelf("", emptyList()) {
    override lateinit var title: String
      private set

    override lateinit var items: List<Identified>
      private set

    // Compared by title and items, like the data classes above.
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PodcastMixed) return false
      return title == other.title && items == other.items
    }

    /**
     * Built from the same two fields as equals, so equal shelves hash alike.
     */
    override fun hashCode(): Int = title.hashCode() * 31 + items.hashCode()

    override fun toString(): String = "PodcastMixed(title=$title, items=$items)"
  }
}
