package app.catalog

/**
 * Sealed, so extension helpers can branch exhaustively over Program, MediaCollection and Podcast.
 */
sealed class MediaItem2 : Identified {
    abstract val programId: EntityId
    abstract val slug: String
    abstract val title: String
    abstract val url: String?
    abstract val imageUrl: String
    abstract val label: String?
    abstract val status: String?
    abstract val kind: LikeState
    /**
     * These two counts are stored separately; `countEpisodes` picks between them by subtype.
     */
    abstract val itemsCount: Int
    abstract val episodeCount: Int
    abstract val badge: ProgramBadge?
    abstract val isDownloadable: Boolean
    abstract val seasons: List<Season>
    abstract val editorialBlocks: List<Shelf>
}
