package app.content

import app.slider.MediaMetadata2
import app.slider.ResourceStrings
import expiry.ExpirationResources

/**
 * Implementers must satisfy the media, resource-string and expiration contracts together,
 * alongside the video fields below.
 */
interface VideoMetadata : MediaMetadata2 , ResourceStrings, ExpirationResources {
    val noConnectionTitle: String
    val downloadsMessage : String
    val programsExpiredInfo : String
    val addDownloadsLabel : String
    val noConnectionMessage: String
    val videosExpiredInfo : String
    val startDownloadsLabel: String
    val programDeletionSuccessMessage: String
    val ratingScoreAverageLabel : String
    val noDownloadsTitle: String
    val videoDeletionSuccessMessage: String
    val deleteActionLabel:String
    val editDownloadsLabel : String
    val cancelActionLabel:String

    val noDownloadsSoundRes: Int

    val noConnectionAnimRes: Int

    val noDownloadsAnimRes: Int

    val noConnectionSoundRes: Int
    val thumbUpIconRes: Int
    val noDownloadsMessage: String
}
