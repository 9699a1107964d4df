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
    val subtitle3 : String
    val seriesTitle2 : String
    val description2: String
    val thumbnailUrl : String
    val imageUrl2 : String
    val webUrl: String
    val genre2 : String
    val ageRating:String
    val publisher : String
    val language:String

    val duration : Int

    val seasonNumber2: Int

    val episodeNumber: Int

    val position: Int
    val durationSeconds: Int
    val formattedDuration : String
}
