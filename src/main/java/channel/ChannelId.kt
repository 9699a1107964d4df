/*
 * Row identity of a stored channel: numeric id, optional name, deeplink.
 */
package channel

data class ChannelId(val id: Long, val name: String?, val deeplink: String)
