/*
 * Converts a catalog playlist into the cast library's playlist. Each video becomes a cast item
 * with its id, title, subtitle and a square image URL at size 1024. The current index is kept, and
 * the options carry the consent flag and allow the session to be closed.
 */
package app.tunnel.cast

import app.catalog.Playlist
import app.catalog.Video2

import image.ImageType
import image.ImageUrlBuilder

import cast.CastOptions
import cast.CastPlaylist
import cast.CastVideo

/**
 * Maps a [Playlist] to a [CastPlaylist].
 */
class PlaylistToCastMapper(
    private val imageTailor: ImageUrlBuilder
) {

    /**
     * A missing program title or image URL becomes an empty string, so every cast item gets
     * non-null text.
     */
    private fun toVideoItem(video: Video2) =
        CastVideo(
            id = video.videoId.id,
            title = video.title,
            subtitle = video.programTitle ?: "",
            imageUrl = imageTailor.getUrl(video.imageId, ImageType.Square, 1024) ?: ""
        )

    /**
     * Videos keep their playlist order, so currentIndex still points at the same video.
     */
    fun toCastPlaylist(playlist: Playlist, isEstatConsentGiven: Boolean) =
        CastPlaylist(
            videos = playlist.videos.map(::toVideoItem),
            currentIndex = playlist.currentIndex,
            castOptions = CastOptions(
                isEstatConsentGiven = isEstatConsentGiven,
                canBeClosed = true
            )
        )
}
