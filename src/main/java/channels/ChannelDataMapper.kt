/*
 * Converts between the app's channel models and the TV provider's channel and preview-program
 * records. Write paths build ContentValues with the androidx.tvprovider builders; read paths
 * rebuild id models from provider cursors. Channel names are prefixed on write and the prefix is
 * stripped on read, so both directions need the same appName.
 */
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
import androidx.tvprovider.media.tv.Channel as TvChannel
import androidx.tvprovider.media.tv.PreviewProgram

class ChannelDataMapper(appName: String) : ChannelStorage {

    /**
     * Example: appName "App" gives "App : ", so a channel named "News" is stored as "App : News";
     * a null name gives "App : null".
     */
    private val prefix = "$appName : "

    @SuppressLint("RestrictedApi")
    override fun toItemValues(channelId: Long, item: ChannelItem): ContentValues {
        return PreviewProgram.Builder()
            .setChannelId(channelId)
            .setType(1)
            .setTitle(item.title)
            .setInternalProviderId(item.id)
            .setPosterArtUri(Uri.parse(item.thumbnailUrl))
            .setThumbnailUri(Uri.parse(item.thumbnailUrl))
            .setIntentUri(Uri.parse(item.deeplink))
            .build()
            .toContentValues()
    }

    override fun toChannelValues(channel: Channel): ContentValues {
        return TvChannel.Builder()
            .setDisplayName(prefixName(channel.name))
            .setAppLinkIntentUri(Uri.parse(channel.deeplink))
            .build()
            .toContentValues()
    }


    override fun deleteChannel(channelId: Long) {}

    override fun updateItemStatus(channelId: Long, status: Int) {}

    override fun readChannel(channelCursor: Cursor): ChannelId {
        val channelModel = TvChannel.fromCursor(channelCursor)
        return channelModel.toChannelModel()
    }

    override fun readItem(itemCursor: Cursor): ChannelItemId {
        val channelModel = PreviewProgram.fromCursor(itemCursor)
        return channelModel.toProgramModel()
    }

    private fun prefixName(name: String?): String = prefix + name

    /**
     * removePrefix leaves a display name without this prefix unchanged, so a channel written with
     * another appName keeps its full name.
     */
    private fun TvChannel.toChannelModel(): ChannelId {
        return ChannelId(
            deeplink = appLinkIntentUri.toString(),
            name = displayName?.removePrefix(prefix),
            id = id
        )
    }

    private fun PreviewProgram.toProgramModel(): ChannelItemId = ProgramModelMapper
        .toProgramModel(this)
}
