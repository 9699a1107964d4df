package videos

import app.onboarding2.OnBoardingResources
import app.slider.MediaMetadata2
import app.slider.ResourceStrings
import expiry.ExpirationResources
import fr.telrobex.zouzous.R

/**
 * Extends four resource interfaces, so one implementation must supply metadata, strings, expiry
 * and onboarding resources together.
 */
interface VideoGroupResources : MediaMetadata2, ResourceStrings, ExpirationResources,
    OnBoardingResources {
    val downloadInProgressLabel: String
    val copyPasteIconRes: Int
    val wifiIconRes: Int
    /**
     * Nullable, unlike ordinal and quantity.
     */
    val likeIconRes: Int?
    val profileMenuLabel: String
    val itemLabels: List<String>
    val noVideosSoundRes: Int
    val wifiNeededMessage: String
    val ratingScoreHighLabel: String
    val averageVideoDurationLabel: String
    val accessLabel: String
    val noNetworkMessage: String
    val editDownloadButtonLabel: String
    val randomVideoSubtitle: String
    val ratingScoreVeryHighLabel: String
    val seasonPrefixLabel: String
    val ratingStarUnclickedIconRes: Int
    val downloadsSuccessMessage: String
    val noNetworkTitle: String
    val shareLinkSnackbarText: String
    val randomVideoDescription: String
    val resumeLastVideoLabel: String
    val resumeLabel: String
    val ratingStarClickedIconRes: Int
    val randomVideoTitle: String
    val videoGroupDefaultDescription: String
    val videoReplayLabel: String
    val randomVideoLabel: String
    val downloadsFailureMessage: String
    val retryLabel: String
    val downloadButtonLabel: String
    val randomVideoButtonLabel: String
    val defaultSeasonLabel: String
    val dislikeIconRes: Int?
    /** Icon of the play button on a video row. */
    val playDrawableId: Int get() = R.drawable.ftv_player_ic_play_small
    fun formatRatingScore(rating: Int, maxRating: Int, ratingScoreLabel: String?): String
    fun formatEpisodeLabel(episodeNumber: Int, seasonNumber: Int): String
    fun formatRatingScoreDescription(rating: Int, maxRating: Int, ratingScoreLabel: String?): String
    fun resolveDeeplink(deeplink: String): String
    fun formatRatingScoreAccessible(rating: Int, maxRating: Int, ratingScoreLabel: String?): String

}
