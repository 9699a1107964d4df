package app.audio

/**
 * Header of the podcast details page (TalleRex): built by app.podcast2.PodcastMapper, drawn by
 * the zenvilia headers.
 */
data class PodcastHeaderUi(
    val title: String,
    val image: String,
    val description: String,
)
