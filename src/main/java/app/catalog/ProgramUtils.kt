/*
 * Helpers over catalog items: they gather episodes from seasons and editorial shelves, rebuild an
 * item with new seasons or shelves through its data-class copy, and count or test its episodes.
 * The object repeats two of these helpers for callers that name them through ProgramUtils.
 */
package app.catalog

/**
 * Season videos come first, then shelf items that are videos; other shelf items are dropped and
 * duplicates are kept.
 */
fun MediaItem2.collectEpisodes(): List<Video2> {
    return seasons.flatMap { season ->
        season.videos
    } + editorialBlocks.flatMap { shelf ->
        shelf.items
    }.filterIsInstance<Video2>()
}

fun MediaItem2.withSeasons(seasons: List<Season>): MediaItem2 = when (this) {
    is Program -> copy(seasons = seasons)
    is MediaCollection -> copy(seasons = seasons)
    is Podcast -> copy(seasons = seasons)
}

fun MediaItem2.withSeasonsAndEditorialBlocks(
    seasons: List<Season>,
    editorialBlocks: List<Shelf>,
): MediaItem2 = when (this) {
    is Program -> copy(seasons = seasons, editos = editorialBlocks)
    is MediaCollection -> copy(seasons = seasons, editos = editorialBlocks)
    is Podcast -> copy(seasons = seasons, editos = editorialBlocks)
}

fun Program.getDownloadedEpisodes(): List<Video2> {
    // Only seasons titled exactly "downloaded" count.
    val seasonDownloaded = seasons.filter { it.title == "downloaded" }.flatMap { it.videos }
    return seasonDownloaded
}

/**
 * Collections count their season videos; every other kind returns its stored episode count.
 */
val MediaItem2.countEpisodes: Int
    get() = when (this) {
        is MediaCollection -> this.seasons.flatMap { it.videos }.size
        else -> episodeCount
    }

// The episodes of the group as the video group screens read them.
val MediaItem2.episodes: List<Video2>
    get() = collectEpisodes()

val MediaItem2.hasNoEpisodes: Boolean
    get() = collectEpisodes().isEmpty()

val MediaItem2.isOffline: Boolean
    get() = when (this) {
        is Program -> isFeuilleton
        else -> false
    }

/**
 * Object form of the helpers above, for callers that name them through `ProgramUtils`.
 */
object ProgramUtils {
    fun getDownloadedEpisodes(program: Program): List<Video2> = program.getDownloadedEpisodes()

    fun hasNoEpisodes(item: MediaItem2): Boolean = item.hasNoEpisodes
}
