/*
 * Immutable model for one podcast row, with display text, age-rating fields and its attached
 * BaseSnackAction.
 */
package podcast2

import app.actions.BaseSnackAction

data class PodcastItem(
    val podcastId: Long,
    val imageUrl: String,
    val title: String,
    val subtitle: String,
    val contentDescription: String,
    val minAge: String?,
    val isValidForUserAge: Boolean,
    val action: BaseSnackAction,
)
