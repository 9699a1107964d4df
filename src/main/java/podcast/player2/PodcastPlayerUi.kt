/*
 * Screen model that combines the podcast title, its audio items and the play/pause control.
 */
package podcast.player2

import ui.model.ActionButton

data class PodcastPlayerUi(
    val titlePodcast: String,
    val currentAudioSelected: Int,
    val audios: List<ItemAudioPlayerUi>,
    val actionPlayPause: ActionButton
)
