/*
 * Reconciles one requested channel with the stored channels. A channel is matched by name among
 * rows whose deeplink starts with the configured prefix, and is then created, removed or updated
 * in place. An update replaces all existing items instead of diffing them.
 */
package channel

import app.channel.Channel
import app.channel.ChannelHandler

class ChannelSynchronizer(
    private val deeplinkPrefix: String,
    private val channelRepository: ChannelRepository,
) : ChannelHandler {
    /**
     * When there is no match, the channel is created even if its item list is empty. A match whose
     * requested item list is empty is deleted, together with its items.
     */
    override suspend fun selectChannel(channel: Channel) {
        val id = findChannelByName(channel.name)
            ?: return addChannel(channel)

        if (channel.items.isEmpty())
            return removeChannel(id)

        updateChannel(id, channel)
    }

    private fun removeChannel(channelId: ChannelId) {
        findItemsForChannel(channelId).forEach(channelRepository::deleteChannelItem)

        channelRepository.deleteChannel(channelId)
    }

    /**
     * Only the first row with an equal name counts. Rows whose deeplink lacks the prefix are never
     * matched, so they are never changed or removed here.
     */
    private fun findChannelByName(channelName: String): ChannelId? {
        return channelRepository.getChannels()
            .filter { it.deeplink.startsWith(deeplinkPrefix) }
            .find { it.name == channelName }
    }

    private fun findItemsForChannel(channelId: ChannelId): List<ChannelItemId> {
        val channelItems = channelRepository.getChannelItems()
            .filter { it.channelId == channelId.id }
        return channelItems
    }

    /**
     * The new row's id is used in this order: the details update, then the unpublish if the
     * channel is the default one, then each item insert.
     */
    private fun addChannel(channel: Channel) {
        channelRepository.insertChannel(channel)
            .also { channelId ->
                channelRepository.updateChannelDetails(channelId, channel)

                if (channel.isDefaultChannel) {
                    channelRepository.unpublishChannel(channelId)
                }

                channel.items.forEach { item ->
                    channelRepository.insertChannelItem(channelId, item)
                }
            }
    }

    private fun updateChannel(channelId: ChannelId, channel: Channel) {
        channelRepository.updateChannelRow(channelId, channel)

        findItemsForChannel(channelId).forEach { channelItemId ->
            channelRepository.deleteChannelItem(channelItemId)
        }

        channel.items.forEach { channelItem ->
            channelRepository.insertChannelItem(channelId, channelItem)
        }
    }
}
