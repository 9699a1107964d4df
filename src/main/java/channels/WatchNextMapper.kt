package channels

import android.content.ContentValues
import android.database.Cursor
import app.channel.ChannelItem
import app.channel.store.ChannelItemMapper
import androidx.tvprovider.media.tv.WatchNextProgram
import watchnext.WatchNextEntry

class WatchNextMapper : ChannelItemMapper {

    override fun toDomainItem(cursor: Cursor): WatchNextEntry {
        val entity = WatchNextProgram.fromCursor(cursor)
        return entity.toWatchNextModel()
    }

    override fun toValues(channelItem: ChannelItem): ContentValues {
        // Building goes through WatchNextEntityMapper, so a Recommended item throws here instead
        // of producing values.
        return channelItem.toWatchNextEntity().toContentValues()
    }

    private fun ChannelItem.toWatchNextEntity(): WatchNextProgram = WatchNextEntityMapper
        .toWatchNextEntity(this)

    private fun WatchNextProgram.toWatchNextModel(): WatchNextEntry = WatchNextEntityMapper
        .toWatchNextModel(this)
}
