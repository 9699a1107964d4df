/*
 * Rewrites the launcher's Watch Next rows when a video is watched. entries() reads every row
 * through the ContentResolver and keeps only this app's. onTransition then deletes the matching
 * rows and inserts fresh ones built by the mapper.
 */
package watchnext

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import app.channel.ChannelItem
import app.channel.ChannelItemTransition
import app.channel.store.ChannelItemMapper

/** Builds the Watch Next editor of the TV launcher's row. */
object ChannelItemTransitionFactory

/**
 * The Watch Next editor over [channelUri] (the provider's Watch Next programs): only the programs
 * whose deep link starts with [deeplinkPrefix] (this app's) are touched.
 */
fun ChannelItemTransitionFactory.create(
    deeplinkPrefix: String,
    resolver: ContentResolver,
    channelUri: Uri,
    mapper: ChannelItemMapper,
): ChannelItemTransition = WatchNextTransition(deeplinkPrefix, resolver, channelUri, mapper)

/**
 * A video watched: its programme's entries (and the video's own) leave the row; the video comes
 * back first as Continue, with the programme's next video as Next when there is one.
 */
private class WatchNextTransition(
    private val deeplinkPrefix: String,
    private val resolver: ContentResolver,
    private val channelUri: Uri,
    private val mapper: ChannelItemMapper,
) : ChannelItemTransition {

    override suspend fun onTransition(current: ChannelItem, next: ChannelItem?) {
        // The programme test requires a non-null programId; otherwise every entry with a null
        // seriesId would match and be removed.
        val replaced = entries().filter { entry ->
            entry.businessId == current.id || entry.businessId == next?.id ||
                (current.programId != null && entry.seriesId == current.programId)
        }
        // Deleting before inserting leaves one row per video even when the video was already in
        // the row.
        replaced.forEach { resolver.delete(ContentUris.withAppendedId(channelUri, it.id), null, null) }
        resolver.insert(channelUri, mapper.toValues(current))
        next?.let { resolver.insert(channelUri, mapper.toValues(it)) }
    }

    // A null cursor skips the loop and yields an empty list; use closes the cursor once the rows
    // are mapped.
    private fun entries(): List<WatchNextEntry> =
        resolver.query(channelUri, null, null, null, null).use { cursor ->
            val entries = ArrayList<WatchNextEntry>()
            while (cursor?.moveToNext() == true) entries.add(mapper.toDomainItem(cursor))
            entries.filter { it.programId.startsWith(deeplinkPrefix) }
        }
}
