/*
 * Groups a channel's name, deeplink, logo id, items and default flag as immutable data.
 */
package app.channel

data class Channel(
    val name: String,
    val deeplink: String,
    val logoId: Int,
    val items: List<ChannelItem>,
    val isDefaultChannel: Boolean,
)
