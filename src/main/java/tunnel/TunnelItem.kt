package tunnel

import thumbnails.Thumbnail

/** A card of the player's tunnel: what else can be watched after the current video. */
data class TunnelItem(
    val title: String,
    val subTitle: String?,
    val bitmap: Thumbnail,
)
