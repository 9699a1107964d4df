/*
 * Implements channel storage on a ContentResolver and addresses a single channel or
 * preview-program row by appending its row id to the given table URI. Converting rows to objects
 * and objects to values, as well as unpublishing and details updates, is delegated to the
 * ChannelStorage adapter. Queries read whole tables with no selection, and the channel insert's
 * result URI supplies the new channel's id.
 */
package channel

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import app.channel.Channel
import app.channel.ChannelItem
import app.channel.store.ChannelStorage

class TvContentChannelRepository(
    private val contentResolver: ContentResolver,
    private val channelsUri: Uri,
    private val previewProgramsUri: Uri,
    private val platformAdapter: ChannelStorage
) : ChannelRepository {

    override fun getChannels(): List<ChannelId> {
        return queryChannels()
    }

    /**
     * Delegates to the adapter's deleteChannel with the row id; this method makes no content
     * resolver call itself.
     */
    override fun unpublishChannel(channelId: ChannelId) {
        platformAdapter.deleteChannel(channelId.id)
    }

    override fun deleteChannelItem(channelItemId: ChannelItemId) {
        contentResolver.delete(previewProgramUri(channelItemId.id), null, null)
    }

    override fun deleteChannel(channelId: ChannelId) {
        contentResolver.delete(channelUri(channelId.id), null, null)
    }

    /**
     * Fails with IllegalArgumentException when the insert returns no URI. Otherwise the id is
     * parsed from the URI's last segment, so a returned URI ending in /42 gives id 42.
     */
    override fun insertChannel(channel: Channel): ChannelId {
        val channelUid = requireNotNull(
            contentResolver.insert(channelsUri, platformAdapter.toChannelValues(channel))
                ?.let { ContentUris.parseId(it) }
        )

        return ChannelId(
            id = channelUid,
            name = channel.name,
            deeplink = channel.deeplink,
        )
    }

    override fun insertChannelItem(channelId: ChannelId, item: ChannelItem) {
        contentResolver.insert(previewProgramsUri, platformAdapter.toItemValues(channelId.id, item))
    }

    override fun updateChannelRow(channelId: ChannelId, channel: Channel) {
        contentResolver.update(channelUri(channelId.id), platformAdapter.toChannelValues(channel), null, null)
    }

    /**
     * Passes the channel row id and the channel's logoId to the adapter's updateItemStatus.
     */
    override fun updateChannelDetails(channelId: ChannelId, channel: Channel) {
        platformAdapter.updateItemStatus(channelId.id, channel.logoId)
    }

    override fun getChannelItems(): List<ChannelItemId> {
        return queryChannelItems()
    }

    private fun channelUri(id: Long): Uri =
        ContentUris.withAppendedId(channelsUri, id)

    private fun queryChannelItems(): List<ChannelItemId> {
        // A null cursor yields an empty list, and use closes a non-null cursor even if readItem
        // throws.
        return contentResolver.query(previewProgramsUri, null, null, null, null).use {
            val channelItems = ArrayList<ChannelItemId>()
            while (it?.moveToNext() == true) {
                channelItems.add(platformAdapter.readItem(it))
            }
            channelItems
        }
    }

    private fun previewProgramUri(id: Long): Uri =
        ContentUris.withAppendedId(previewProgramsUri, id)

    private fun queryChannels(): List<ChannelId> {
        return contentResolver.query(channelsUri, null, null, null, null).use {
            val channels = ArrayList<ChannelId>()
            while (it?.moveToNext() == true) {
                channels.add(platformAdapter.readChannel(it))
            }
            channels
        }
    }
}
