/*
 * Defines the channel storage operations the synchronizer needs: reading channel and item
 * identities, inserting, updating and deleting channel rows and items, and unpublishing a channel
 * by its id.
 */
package channel

import app.channel.Channel
import app.channel.ChannelItem

interface ChannelRepository {
    fun getChannels(): List<ChannelId>
    fun unpublishChannel(channelId: ChannelId)
    fun deleteChannelItem(channelItemId: ChannelItemId)
    fun insertChannel(channel: Channel): ChannelId
    fun deleteChannel(channelId: ChannelId)
    fun insertChannelItem(channelId: ChannelId, item: ChannelItem)
    fun updateChannelRow(channelId: ChannelId, channel: Channel)
    fun updateChannelDetails(channelId: ChannelId, channel: Channel)
    fun getChannelItems(): List<ChannelItemId>
}
