package channels

import android.content.ContentValues
import android.database.Cursor
import app.channel.ChannelItem
import app.channel.store.ChannelItemMapper
import rc.i_2
import watchnext.WatchNextEntry

class WatchNextMapper : ChannelItemMapper {

    override fun toDomainItem(cursor: Cursor): WatchNextEntry {
        val entity = i_2.h(cursor)
        return entity.toWatchNextModel()
    }

    override fun toValues(channelItem: ChannelItem): ContentValues {
        // Building goes through WatchNextEntityMapper, so a Recommended item throws here instead
        // of producing values.
        return channelItem.toWatchNextEntity().g()
    }

    private fun ChannelItem.toWatchNextEntity(): i_2 = WatchNextEntityMapper
        .toWatchNextEntity(this)

    private fun i_2.toWatchNextModel(): WatchNextEntry = WatchNextEntityMapper
        .toWatchNextModel(this)
}
