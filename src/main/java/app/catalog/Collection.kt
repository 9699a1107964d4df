/*
 * Holds a media collection's catalog fields, with defaults of ages 3 to 12, zero media and not
 * liked, and exposes its id through MediaItem2's idValue and programId.
 */
package app.catalog

data class MediaCollection(
    override val id: EntityId.CollectionId,
    override val title: String,
    override val imageId: String,
    override val description: String? = null,
    override val color: String? = null,
    override val soundPath: String? = null,
    override val minAge: Int = 3,
    val maxAge: Int = 12,
    override val downloadable: Boolean = false,
    override val countMedias: Int = 0,
    override val liked: LikeState = LikeState.NotLiked,
    override val seasons: List<Season> = emptyList(),
    override val tag: ProgramBadge? = null,
    override val deeplinkPath: String,
    val markerPiano: MarkerPiano? = null,
    override val editos: List<Shelf> = emptyList(),
) : MediaItem2() {

    /**
     * Unwraps the raw Long held inside the collection id.
     */
    override val idValue: Long
        get() = id.id

    /**
     * A collection acts as its own program id.
     */
    override val programId: EntityId.CollectionId
        get() = id
}
