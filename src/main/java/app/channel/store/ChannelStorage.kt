/*
 * Declares the storage operations for channels and their items: building ContentValues for each,
 * reading ids back from cursors, deleting a channel and updating an item's status.
 */
package app.channel.store

import android.content.ContentValues
import android.database.Cursor
import app.channel.Channel
import app.channel.ChannelItem
import channel.ChannelId
import channel.ChannelItemId

/**
 * Data access layer for channels and its content.
 */
interface ChannelStorage {

    fun deleteChannel(channelId: Long)

    /**
     * Item values are built with the owning channel's id alongside the item.
     */
    fun toItemValues(channelId: Long, item: ChannelItem): ContentValues

    fun readChannel(channelCursor: Cursor): ChannelId

    fun readItem(itemCursor: Cursor): ChannelItemId

    fun toChannelValues(channel: Channel): ContentValues

    fun updateItemStatus(itemId: Long, status: Int)

}
