/*
 * Plain values for a cast request; nothing here checks currentIndex against the size of videos.
 */
package cast

/**
 * A playlist as it is sent to the cast device: its videos, the one to start from, and options.
 */
data class CastPlaylist(
    val videos: List<CastVideo>,
    val currentIndex: Int,
    val castOptions: CastOptions,
)

/**
 * One playlist entry: its id, the two texts and the image URL the receiver is given.
 */
data class CastVideo(
    val id: Long,
    val title: String,
    val subtitle: String,
    val imageUrl: String,
)

/**
 * The receiver's options: the tracking consents it applies and whether its session can be closed.
 * NPAW consent is not known to the sender and stays unset (sent as "exempted").
 */
data class CastOptions(
    val isEstatConsentGiven: Boolean,
    val canBeClosed: Boolean,
    val isNpawConsentGiven: Boolean = false,
)
