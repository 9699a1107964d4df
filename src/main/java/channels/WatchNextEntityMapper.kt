/*
 * Converts between the app's ChannelItem and WatchNextEntry models and the provider's
 * WatchNextProgram. Writing maps the item type, turns seconds into milliseconds and stamps the
 * engagement time. Reading pulls back the row id, intent URI, internal provider id, series id and
 * end time.
 */
package channels

import android.annotation.SuppressLint
import android.net.Uri
import app.channel.ChannelItem
import app.channel.ItemType
import androidx.tvprovider.media.tv.WatchNextProgram
import watchnext.WatchNextEntry

object WatchNextEntityMapper {
    fun toWatchNextModel(watchNextEntity: WatchNextProgram): WatchNextEntry {
        return buildWatchNextModel(watchNextEntity)
    }

    fun toWatchNextEntity(channelItem: ChannelItem): WatchNextProgram {
        return buildWatchNextEntity(channelItem)
    }

    /**
     * Mirrors the write side: the intent URI (the item's deeplink) becomes programId, and the end
     * time set from expirationDate comes back as expirationDate; a missing internal provider id
     * becomes "".
     */
    private fun buildWatchNextModel(watchNextEntity: WatchNextProgram): WatchNextEntry {
        return WatchNextEntry(
            id = watchNextEntity.id,
            programId = watchNextEntity.intentUri.toString(),
            businessId = watchNextEntity.internalProviderId.orEmpty(),
            seriesId = watchNextEntity.seriesId,
            expirationDate = watchNextEntity.endTimeUtcMillis
        )
    }

    @SuppressLint("RestrictedApi")
    private fun buildWatchNextEntity(channelItem: ChannelItem): WatchNextProgram {
        val builder = WatchNextProgram.Builder()
            .setType(3)
            .setWatchNextType(channelItemType2WatchNextType(channelItem.type))
            .setTitle(channelItem.title)
            .setInternalProviderId(channelItem.id)
            .setDescription(channelItem.title)
            .setDurationMillis(channelItem.durationInSec * 1000)
            .setLastPlaybackPositionMillis(channelItem.progressInSec * 1000)
            .setLastEngagementTimeUtcMillis(System.currentTimeMillis())
            .setPosterArtAspectRatio(0)
            .setPosterArtUri(Uri.parse(channelItem.thumbnailUrl))
            .setIntentUri(Uri.parse(channelItem.deeplink))
            .setSeriesId(channelItem.programId)
        channelItem.expirationDate?.let { builder.setEndTimeUtcMillis(it.time) }
        channelItem.episode?.let { builder.setEpisodeNumber(it.toInt()) }
        channelItem.season?.let { builder.setSeasonNumber(it.toInt()) }
        return builder.build()
    }

    /**
     * Continue maps to 0 and Next to 1; a Recommended item makes error() throw
     * IllegalStateException, so such items must not reach toWatchNextEntity.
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
