package channels

import android.annotation.SuppressLint
import android.net.Uri
import app.channel.ChannelItem
import app.channel.ItemType
import rc.i_2
import watchnext.WatchNextEntry

object WatchNextEntityMapper {
    fun toWatchNextModel(watchNextEntity: i_2): WatchNextEntry {
        return buildWatchNextModel(watchNextEntity)
    }

    fun toWatchNextEntity(channelItem: ChannelItem): i_2 {
        return buildWatchNextEntity(channelItem)
    }

    private fun buildWatchNextModel(watchNextEntity: i_2): WatchNextEntry {
        return WatchNextEntry(
            id = watchNextEntity.c(),
            programId = watchNextEntity.d().toString(),
            businessId = watchNextEntity.a().orEmpty(),
            seriesId = watchNextEntity.e(),
            expirationDate = watchNextEntity.b()
        )
    }

    @SuppressLint("RestrictedApi")
    private fun buildWatchNextEntity(channelItem: ChannelItem): i_2 {
        val builder = i_2.a_2()
            .P(3)
            .U(channelItemType2WatchNextType(channelItem.type))
            .N(channelItem.title)
            .d(channelItem.id)
            .k(channelItem.title)
            .g(channelItem.durationInSec * 1000L)
            .s(channelItem.progressInSec * 1000)
            .T(System.currentTimeMillis())
            .y(0)
            .z(Uri.parse(channelItem.thumbnailUrl))
            .n(Uri.parse(channelItem.deeplink))
            .I(channelItem.programId)
        // Optional fields are set only when non-null; episode and season are narrowed with
        // toInt().
        channelItem.expirationDate?.let { builder.h(it.time) }
        channelItem.episode?.let { builder.i(it.toInt()) }
        channelItem.season?.let { builder.F(it.toInt()) }
        return builder.S()
    }

    /**
     * Only Continue and Next map to a value; Recommended throws IllegalStateException, so callers
     * must keep those items out.
     */
    private fun channelItemType2WatchNextType(channelItemType: ItemType): Int {
        return when (channelItemType) {
            ItemType.Continue -> 0
            ItemType.Next -> 1
            ItemType.Recommended -> error(
                "channelItemType=$channelItemType"
            )
        }
    }
}
