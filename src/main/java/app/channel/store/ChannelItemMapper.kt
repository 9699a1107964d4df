package app.channel.store

import android.content.ContentValues
import android.database.Cursor
import app.channel.ChannelItem
import watchnext.WatchNextEntry

/**
 * Provides mapping functions to convert [ChannelItem]s to ContentValues and Cursors to [WatchNextEntry]s.
 */
interface ChannelItemMapper {

    /**
     * Maps a [ChannelItem] to ContentValues.
     *
     * @param channelItem The [ChannelItem] to be mapped.
     *
     * @return ContentValues representation of the given item.
     */
    fun toValues(channelItem: ChannelItem): ContentValues

    /**
     * Maps a [Cursor] into a [WatchNextEntry].
     *
     * @param cursor A [Cursor] object containing data corresponding to a watch next program entry.
     *
     * @return [WatchNextEntry] A [WatchNextEntry] containing the watch next program entry retrieved from the cursor.
     */
    fun toDomainItem(cursor: Cursor): WatchNextEntry

}
