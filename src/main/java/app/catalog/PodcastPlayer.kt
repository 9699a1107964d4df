/*
 * Carries podcast id and title, audio title, current selection and optional marker.
 */
package app.catalog

data class PodcastPlayer(
    val podcastId: String,
    val podcastTitle: String,
    val audioTitle: String,
    val currentAudioSelected: Int,
    val markerPiano: MarkerPiano?,
)
