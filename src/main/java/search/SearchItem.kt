package search

/**
 * One result of the TV's global search. [url] is the program's own link ("okoo://" then the
 * catalogue's deep-link path); [durationInMs] is null for what has no duration (a programme).
 */
data class SearchItem(
    val id: Long,
    val url: String,
    val title: String,
    val subtitle: String?,
    val imageId: String,
    val durationInMs: Long?,
)
