package channels

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.channel.Channel
import app.channel.ChannelItem
import app.channel.store.ChannelStorage
import channel.ChannelId
import channel.ChannelItemId
import rc.b_2
import rc.c_2

class ChannelDataMapper(appName: String) : ChannelStorage {

    /**
     * Channel names are stored with this prefix and readChannel strips it again, so writer and
     * reader must share the same appName.
     */
    private val prefix = "$appName : "

    @SuppressLint("RestrictedApi")
    override fun toItemValues(channelId: Long, item: ChannelItem): ContentValues {
        return c_2.a_2()
            .T(channelId)
            .P(1)
            .N(item.title)
            .d(item.id)
            .z(Uri.parse(item.thumbnailUrl))
            .M(Uri.parse(item.thumbnailUrl))
            .n(Uri.parse(item.deeplink))
            .S()
            .g()
    }

    override fun toChannelValues(channel: Channel): ContentValues {
        return b_2.a_2()
            .f(prefixName(channel.name))
            .c(Uri.parse(channel.deeplink))
            .a()
            .e()
    }


    override fun deleteChannel(channelId: Long) {}

    override fun updateItemStatus(channelId: Long, status: Int) {}

    override fun readChannel(channelCursor: Cursor): ChannelId {
        val channelModel = b_2.a(channelCursor)
        return channelModel.toChannelModel()
    }

    override fun readItem(itemCursor: Cursor): ChannelItemId {
        val channelModel = c_2.h(itemCursor)
        return channelModel.toProgramModel()
    }

    /**
     * For appName "Tv" and name "News" this gives "Tv : News"; a null name gives "Tv : null".
     */
    private fun prefixName(name: String?): String = prefix + name

    private fun b_2.toChannelModel(): ChannelId {
        return ChannelId(
            deeplink = d(),
            name = c()?.removePrefix(prefix),
            b().toString()
        )
    }

    private fun c_2.toProgramModel(): ChannelItemId = ProgramModelMapper
        .toProgramModel(this)
}
