/*
 * Display data for one video group: title, image id, description, age limit, like state, optional
 * progress and subtitle, and nullable action buttons.
 */
package videos

import ui.model.ActionButton
import ui.model.Label

data class VideoGroupItem(
    val title: String,
    val imageId: String,
    val description: String,
    val info: Label?,
    val averageDuration: String?,
    val minAge: Int,
    val resumePlayback: ActionButton?,
    val toggleLike: ActionButton?,
    val showInfo: ActionButton?,
    val clickOnFavoritesLabel: ActionButton?,
    val seeMore: ActionButton?,
    val share: ActionButton?,
    val isLiked: Boolean,
    val color : String?,
    val progressText: String?,
    val progressPercent: Int?,
    val subtitle: String?,
)
