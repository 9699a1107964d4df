/*
 * Identity of a stored channel item: row id, owning channel's id, business id.
 */
package channel

data class ChannelItemId(val id: Long, val channelId: Long, val businessId: String?)
