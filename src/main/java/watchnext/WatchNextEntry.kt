package watchnext

/**
 * A program of the launcher's Watch Next row as the app reads it back: [programId] is its deep
 * link, [businessId] the video's id, [seriesId] its programme's, [expirationDate] in UTC millis.
 */
data class WatchNextEntry(
    val id: Long,
    val programId: String,
    val businessId: String,
    val seriesId: String?,
    val expirationDate: Long,
)
