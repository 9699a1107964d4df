package app.slider

import app.catalog.AgeRating

/**
 * Nullable members such as videos, baliHaiColorRes and the rating age may be absent,
 * and callers must handle null.
 */
interface MediaMetadata2 {
    val videos: String?
    val playSmallIconRes: Int
    fun getEpisodeTitle(episode: Int): String
    fun getEpisodeLabel(season: Int, episode: Int): String
    val ratingScoreVeryLowLabel: String
    val video: String
    fun getRatingLabel(contentRating: AgeRating): String?
    fun getRatingAge(contentRating: AgeRating): Int?
    fun localizeTitle(title: String): String
    val baliHaiColorRes: Int?
    val ratingScoreLowLabel: String
}
