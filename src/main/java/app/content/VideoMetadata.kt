package app.content

import app.slider.MediaMetadata2
import app.slider.ResourceStrings
import expiry.ExpirationResources

/**
 * Implementers must satisfy the media, resource-string and expiration contracts together,
 * alongside the video fields below.
 */
interface VideoMetadata : MediaMetadata2 , ResourceStrings, ExpirationResources {
    val id2: String
    val slug : String
    val title2 : String
    val headline2 : String
    val noConnectionMessage: String
    val seriesTitle2 : String
    val startDownloadsLabel: String
    val programDeletionSuccessMessage: String
    val imageUrl2 : String
    val webUrl: String
    val videoDeletionSuccessMessage: String
    val ageRating:String
    val publisher : String
    val language:String

    val noDownloadsSoundRes: Int

    val noConnectionAnimRes: Int

    val noDownloadsAnimRes: Int

    val position: Int
    val durationSeconds: Int
    val noDownloadsMessage: String
}
