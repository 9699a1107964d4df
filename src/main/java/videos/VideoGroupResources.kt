/*
 * Holds the strings, icon and sound ids and formatting functions a video group screen needs, on
 * top of four inherited resource interfaces. Most members are abstract. Only playDrawableId and
 * errorSound have default getters, fixed to app resources through R.
 */
package videos

import app.onboarding2.OnBoardingResources
import app.slider.MediaMetadata2
import app.slider.ResourceStrings
import expiry.ExpirationResources
import fr.telrobex.zouzous.R

interface VideoGroupResources : MediaMetadata2, ResourceStrings, ExpirationResources,
    OnBoardingResources {
    val ratingScoreHighLabel: String
    val copyPasteIconRes: Int
    val wifiIconRes: Int
    /**
     * Nullable, unlike the other icon ids, so an implementation may return no like icon;
     * dislikeIconRes below works the same way.
     */
    val likeIconRes: Int?
    val profileMenuLabel: String
    /**
     * A list of labels, unlike the single-string members around it.
     */
    val itemLabels: List<String>
    val ratingStarClickedIconRes: Int
    val wifiNeededMessage: String
    val ratingScoreAverageLabel: String
    val ratingScoreVeryLowLabel: String
    val accessLabel: String
    val noNetworkMessage: String
    val editDownloadButtonLabel: String
    val randomVideoSubtitle: String
    val ratingScoreVeryHighLabel: String
    val ratingScoreLowLabel: String
    val noVideosSoundRes: Int
    val downloadsSuccessMessage: String
    val noNetworkTitle: String
    val shareLinkSnackbarText: String
    val randomVideoDescription: String
    val resumeLastVideoLabel: String
    val resumeLabel: String
    val ratingStarUnclickedIconRes: Int
    val randomVideoTitle: String
    val videoGroupDefaultDescription: String
    val videoReplayLabel: String
    val randomVideoLabel: String
    val downloadsFailureMessage: String
    val retryLabel: String
    val downloadButtonLabel: String
    val randomVideoButtonLabel: String
    val averageVideoDurationLabel: String
    val dislikeIconRes: Int?
    /** Icon of the play button on a video row. */
    val playDrawableId: Int get() = R.drawable.ftv_player_ic_play_small
    /** Sound played when a video group page has no videos to show. */
    val errorSound: Int get() = R.raw.sound_no_videos
    /**
     * The three rating formatters each take the same rating, maximum and optional score label.
     * They return plain, description and accessible text respectively, so one score can feed all
     * three.
     */
    fun formatRatingScore(rating: Int, maxRating: Int, ratingScoreLabel: String?): String
    fun formatEpisodeLabel(episodeNumber: Int, seasonNumber: Int): String
    fun formatRatingScoreDescription(rating: Int, maxRating: Int, ratingScoreLabel: String?): String
    /**
     * Takes a deeplink string and returns a string, with the mapping left to the implementation.
     */
    fun resolveDeeplink(deeplink: String): String
    fun formatRatingScoreAccessible(rating: Int, maxRating: Int, ratingScoreLabel: String?): String

}
