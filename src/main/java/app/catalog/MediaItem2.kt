/*
 * Common shape of program, collection and podcast items, which supply the abstract fields as data
 * classes. Each getter below only rereads one base field.
 */
package app.catalog

sealed class MediaItem2 : Identified {
    abstract val id: EntityId
    abstract val title: String
    abstract val imageId: String
    abstract val description: String?
    abstract val color: String?
    abstract val soundPath: String?
    abstract val minAge: Int
    abstract val downloadable: Boolean
    abstract val countMedias: Int
    abstract val liked: LikeState
    abstract val tag: ProgramBadge?
    abstract val deeplinkPath: String
    abstract val editos: List<Shelf>
    /**
     * Open, so a subclass may return a different id than id.
     */
    open val programId: EntityId get() = id
    /**
     * These aliases store nothing: year returns minAge, label and status both return description,
     * and url and imageUrl both return imageId, so changing a base field changes every alias built
     * on it.
     */
    val slug: String get() = title
    val url: String? get() = imageId
    val imageUrl: String get() = imageId
    val label: String? get() = description
    val status: String? get() = description
    val kind: LikeState get() = liked
    val year: Int get() = minAge
    val itemsCount: Int get() = countMedias
    val episodeCount: Int get() = countMedias
    val badge: ProgramBadge? get() = tag
    val isDownloadable: Boolean get() = downloadable
    abstract val seasons: List<Season>
    val editorialBlocks: List<Shelf> get() = editos
}
