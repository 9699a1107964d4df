/*
 * When a controller adds media items, each one is copied with its media id also set as its URI.
 * The copies come back in an already completed future.
 */
package podcast.player

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class MediaSessionCallback : MediaLibraryService.MediaLibrarySession.Callback {
    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>
    ): ListenableFuture<List<MediaItem>> {
        val updatedMediaItems = mediaItems.map { it.buildUpon()
            .setUri(it.mediaId)
            .build()
        }.toMutableList()
        return Futures.immediateFuture(updatedMediaItems)
    }
}
