/*
 * Immutable display model for one audio item in the player, holding text and image references, a
 * numeric duration with two preformatted duration strings, and buttons for player and notification
 * controls.
 */
package podcast.player2

import ui.model.ActionButton

data class ItemAudioPlayerUi(
    val id: Long,
    val imageId: String,
    val imageUrlNotification: String,
    val podcastTitle: String,
    val title: String,
    val description: String,
    val duration: Int,
    val durationPlayer: String,
    val durationItem: String,
    val link: String,
    val actionSelect: ActionButton,
    val actionNext: ActionButton,
    val actionAutoNext: ActionButton,
    val actionPrevious: ActionButton,
    val actionNotificationPrevious: ActionButton,
    val actionNotificationNext: ActionButton
)
