/*
 * Holds one channel entry: its type, ids, title, progress and duration in seconds, thumbnail,
 * deeplink, and optional episode, season and expiry.
 */
package app.channel

import java.util.Date

data class ChannelItem(
    val type: ItemType,
    val id: String,
    val title: String,
    val programId: String?,
    val progressInSec: Int,
    val durationInSec: Int,
    val thumbnailUrl: String,
    val deeplink: String,
    val episode: Int?,
    val season: Int?,
    val expirationDate: Date?,
)
