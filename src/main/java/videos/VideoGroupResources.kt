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
    val unitLabel: String
    val copyPasteIconRes: Int
    val wifiIconRes: Int
    /**
     * Nullable, unlike ordinal and quantity.
     */
    val likeIconRes: Int?
    val profileMenuLabel: String
    val itemLabels: List<String>
    val groupCount: Int
    val wifiNeededMessage: String
    val accessibilityLabel: String
    val runningTime: String
    val accessLabel: String
    val footnote: String
    val editDownloadButtonLabel: String
    val placeholder: String
    val noteText: String
    val firstLine: String
    val widthPx: Int
    val downloadsSuccessMessage: String
    val brandLogo: String
    val shareLinkSnackbarText: String
    val joinedText: String
    val resumeLastVideoLabel: String
    val resumeLabel: String
    val badgeCount: Int
    val quotaLabel: String
    val genre: String
    val introText: String
    val buttonLabel: String
    val downloadsFailureMessage: String
    val retryLabel: String
    val downloadButtonLabel: String
    val mainTitle: String
    val titleText: String
    val dislikeIconRes: Int?
    /** Icon of the play button on a video row. */
    val playDrawableId: Int get() = R.drawable.ftv_player_ic_play_small
    /** Sound played when a video group page has no videos to show. */
    val errorSound: Int get() = R.raw.sound_no_videos
    fun formatRatingScore(rating: Int, maxRating: Int, ratingScoreLabel: String?): String
    fun formatEpisodeLabel(episodeNumber: Int, seasonNumber: Int): String
    fun formatRatingScoreDescription(rating: Int, maxRating: Int, ratingScoreLabel: String?): String
    fun resolveDeeplink(deeplink: String): String
    fun formatRatingScoreAccessible(rating: Int, maxRating: Int, ratingScoreLabel: String?): String

}
