package app.catalog

// A catalog program with its seasons of videos and its editorial shelves
data class Program(
    override val id: EntityId.ProgramId,
    override val title: String,
    override val imageId: String,
    override val description: String?,
    override val color: String?,
    override val soundPath: String?,
    override val minAge: Int = 3, // minimum age default range
    val maxAge: Int = 12, // maximum age default range
    override val downloadable: Boolean = false,
    override val countMedias: Int = 0,
    override val liked: LikeState = LikeState.NotLiked,
    override val seasons: List<Season> = emptyList(),
    override val tag: ProgramBadge? = null,
    override val deeplinkPath: String,
    val markerPiano: MarkerPiano? = null,
    override val editos: List<Shelf> = emptyList(),
    val isFeuilleton: Boolean = false
) : MediaItem2() {
    /**
     * Recomputed on every read by unwrapping the ProgramId, so it always matches id.
     */
    override val idValue: Long
        get() = id.id

    override val programId: EntityId.ProgramId
        get() = id
}
