/*
 * Builds the Cast load request for a playlist. Every video becomes a queue item whose media info
 * carries the title, the subtitle, one image and consent custom data. The queue starts at the
 * playlist's current index, with autoplay on. buildLoadRequest is the public entry point, and the
 * private builders below it share no state.
 */
package cast.support

import android.net.Uri
import cast.CastOptions
import cast.CastPlaylist
import cast.CastVideo
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject

/**
 * A null URL becomes empty. Only the exact http prefix shown is rewritten to its https form, and
 * any other URL passes through unchanged.
 */
private fun buildImage(imageUrl: String?): WebImage {
    var url: String = imageUrl ?: ""
    url = url.replace(oldValue = "http://media.example/", newValue = "https://www.media.example/")

    return WebImage(Uri.parse(url))
}

private fun buildMetadata(castMedia: CastVideo): MediaMetadata {
    val meta = MediaMetadata()
    meta.putString("com.google.android.gms.cast.metadata.TITLE", castMedia.title)
    meta.putString("com.google.android.gms.cast.metadata.SUBTITLE", castMedia.subtitle)
    meta.addImage(buildImage(castMedia.imageUrl))

    return meta
}

/**
 * Each queue item gets its own JSONObject, all built from the same playlist options.
 */
private fun buildCustomData(consent: CastOptions): JSONObject = JSONObject(consent.toAnalyticsParams())

private fun buildQueueItem(media: CastVideo, consent: CastOptions): MediaQueueItem =
    MediaQueueItem.Builder(buildMediaInfo(media, consent)).build()

private fun buildQueue(playlist: CastPlaylist): MediaQueueData =
    MediaQueueData.Builder()
        .setQueueType(2)
        .setStartIndex(playlist.currentIndex)
        .setItems(playlist.videos.map { buildQueueItem(it, playlist.castOptions) })
        .build()

fun buildLoadRequest(playlist: CastPlaylist): MediaLoadRequestData =
    MediaLoadRequestData.Builder()
        .setAutoplay(true)
        .setQueueData(buildQueue(playlist))
        .build()

/**
 * The content id is the video id converted to text.
 */
private fun buildMediaInfo(media: CastVideo, consent: CastOptions): MediaInfo =
    MediaInfo.Builder(media.id.toString())
        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        .setContentType("application/x-mpegurl")
        .setMetadata(buildMetadata(media))
        .setCustomData(buildCustomData(consent))
        .build()
