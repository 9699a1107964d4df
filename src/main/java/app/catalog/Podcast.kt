/*
 * Describes a podcast program as a MediaItem2. Its defaults leave most fields optional: an age
 * range of 3 to 12, not downloadable, not liked, and no seasons or shelves.
 */
package app.catalog

data class Podcast(
    override val id: EntityId.PodcastId,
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
    override val editos: List<Shelf> = emptyList()
) : MediaItem2() {
    /**
     * Unwraps the typed PodcastId into the raw Long that the base type expects.
     */
    override val idValue: Long
        get() = id.id

    /**
     * A podcast is its own program, so this returns the same id.
     */
    override val programId: EntityId.PodcastId
        get() = id
}
