/*
 * Supplies VideoDisplayContract with Android-backed values: it turns a Context into localized
 * strings, formatted messages, and drawable, raw and color resource ids for the UI. Most string
 * properties call context.getString once while the object is being constructed, so their text
 * stays fixed for the life of the instance. itemLabels and podcastAudioListEmptyLabel are getters
 * that read resources on every access. The format methods pass their arguments into string
 * resources, so each argument's type and order must match the placeholders in that resource.
 * Several vals are set from earlier vals, which relies on Kotlin running property initializers in
 * declaration order.
 */
package app.settings2

import android.content.Context
import app.catalog.Age
import app.catalog.AgeRating
import app.utils.VideoDisplayContract
import fr.telrobex.zouzous.R
import app.ui.util.ColorUtils

/**
 * Keeps the Context for its whole lifetime because getters and format methods resolve resources
 * after construction, not only during it.
 */
class AndroidUiStrings(private val context: Context) : VideoDisplayContract {
	/**
	 * Builds a new list on each read by mapping the resource array element by element, so a list a
	 * caller already holds does not change when the property is read again.
	 */
	override val itemLabels: List<String> get() {
		val labels = context.resources.getStringArray(R.array.video_group_string_tab)
		return labels.map { it }
	}
	
	/**
	 * Returns a drawable id, not a number of years. Only the under-10 and under-12 ratings have an
	 * icon, and every other rating falls to the else branch and yields null.
	 */
	override fun getRatingAge(contentRating: AgeRating): Int? {
		return when (contentRating) {
			AgeRating.NotRecommendedUnder10 -> R.drawable.ic_content_rating_10
			AgeRating.NotRecommendedUnder12 -> R.drawable.ic_content_rating_12
			else -> null
		}
	}
	
	/**
	 * There is no else branch, so this when expression must cover every AgeRating value. Adding a
	 * rating makes this method stop compiling until a case is added, whereas getRatingAge just
	 * returns null for it.
	 */
	override fun getRatingLabel(contentRating: AgeRating): String? {
		return when (contentRating) {
			AgeRating.NotRecommendedUnder10 -> context.getString(R.string.rating_not_recommended_under_10)
			AgeRating.NotRecommendedUnder12 -> context.getString(R.string.rating_not_recommended_under_12)
			AgeRating.AppropriateForAllAges -> null
		}
	}
	
	override val noVideosSoundRes: Int = R.raw.sound_no_videos
	override val errorSoundRes: Int = R.raw.sound_error
	override val searchNoResultSoundRes: Int = R.raw.search_no_result
	
	/**
	 * Holds a color as text read from a string resource, not a color resource id, and it is not
	 * part of the contract.
	 */
	val splashBackgroundColor: String = context.getString(R.string.splash_default_background_color)
	
	/**
	 * Onboarding entries come as drawable, text and title groups; audioDrawableId, audioText and
	 * audioTitle further down form another such group.
	 */
	override val videoGroupDrawableId: Int = R.drawable.ic_tutorial_like
	override val videoGroupText: String = context.getString(R.string.onboarding_favorites_viewgroup_text)
	override val videoGroupTitle: String = context.getString(R.string.onboarding_favorites_viewgroup_title)
	override val favoritesDrawableId: Int = R.drawable.ic_onboarding_favorite
	override val favoritesText: String = context.getString(R.string.onboarding_favorites_home_text)
	override val favoritesTitle: String = context.getString(R.string.onboarding_favorites_home_title)
	
	val fallbackIconRes: Int = R.drawable.ic_fallback
	override val fallbackText: String = ""
	
	override val downloadErrorIconRes: Int = R.drawable.ic_download_error
	override val playSmallIconRes: Int = R.drawable.ic_play_small
	override val audioIconRes: Int = R.drawable.ic_audio
	override val downloadButtonLabel: String = context.getString(R.string.download_button)
	override val editDownloadButtonLabel: String = context.getString(R.string.edit_download_button)
	override val headlineSliderDescription: String = context.getString(R.string.headline_slider_description)
	override val favoriteSliderDescription: String = context.getString(R.string.favorite_slider_description)
	override val thumbUpIconRes: Int = R.drawable.ic_thumb_up
	
	override fun downloadableIconRes(): Int {
		return R.drawable.ic_downloadable
	}
	
	override fun downloadDoneIconRes(): Int {
		return R.drawable.ic_download_done
	}
	
	/**
	 * Returns the same drawable as downloadErrorIconRes but is declared separately, so changing
	 * one does not change the other.
	 */
	override fun downloadFailedIconRes(): Int {
		return R.drawable.ic_download_error
	}
	
	override fun downloadExpiredIconRes(): Int? {
		return R.drawable.ic_download_expired
	}
	
	/**
	 * Uses the same drawable as thumbUpIconRes.
	 */
	override val likeIconRes: Int? = R.drawable.ic_thumb_up
	override val dislikeIconRes: Int? = R.drawable.ic_thumb_down
	override val wifiIconRes: Int = R.drawable.ic_wifi
	override val videoReplayLabel: String = context.getString(R.string.video_replay)
	
	private val downloadsMenuLabel: String = context.getString(R.string.menu_downloads_text)
	
	override val seasonPrefixLabel: String = context.getString(R.string.downloads_season_prefix)
	override val defaultSeasonLabel: String = context.getString(R.string.downloads_default_season)
	override val cancelActionLabel: String = context.getString(R.string.cancel_action)
	override val deleteActionLabel: String = context.getString(R.string.delete_action)
	override val accessLabel: String = context.getString(R.string.access)
	override val profileMenuLabel: String = context.getString(R.string.menu_profile_text)
	override val retryLabel: String = context.getString(R.string.retry)
	
	override val noDownloadsTitle: String = context.getString(R.string.downloads_no_downloads_title)
	override val noDownloadsMessage: String = context.getString(R.string.downloads_no_downloads_message)
	override val noDownloadsSoundRes: Int = R.raw.no_downloads_sound
	override val noConnectionTitle: String = context.getString(R.string.downloads_no_connection_title)
	override val noConnectionMessage: String = context.getString(R.string.downloads_no_connection_message)
	override val noConnectionSoundRes: Int = R.raw.no_connection_sound
	
	override val videoDeletionSuccessMessage: String = context.getString(R.string.download_video_deletion_success)
	override val programDeletionSuccessMessage: String = context.getString(R.string.download_program_deletion_success)
	override val videosExpiredInfo: String = context.getString(R.string.download_videos_expired_info)
	override val programsExpiredInfo: String = context.getString(R.string.download_programs_expired_info)
	override val startDownloadsLabel: String = context.getString(R.string.downloads_cta_start_downloads)
	
	/**
	 * This is a raw animation resource when ColorUtils.isAboveNougat is true, and a
	 * drawable otherwise. Callers get either kind of id through the same Int and must handle both.
	 */
	override val noDownloadsAnimRes: Int = if (ColorUtils.isAboveNougat) R.raw.no_downloads_anim else R.drawable.ic_no_downloads
	override val noConnectionAnimRes: Int = if (ColorUtils.isAboveNougat) R.raw.no_connection_anim else R.drawable.ic_no_connection
	
	override val addFavoritesTitle: String = ""
	override val addFavoritesLabel: String = context.getString(R.string.home_add_favorites)
	
	override val downloadsMessage: String = context.getString(R.string.downloads_downloads_message)
	override val addDownloadsLabel: String = context.getString(R.string.downloads_cta_add_downloads)
	override val editDownloadsLabel: String = context.getString(R.string.downloads_cta_edit_downloads)
	override val downloadsSuccessMessage: String = context.getString(R.string.downloads_message_success)
	override val downloadsFailureMessage: String = context.getString(R.string.downloads_message_failure)
	override val wifiNeededMessage: String = context.getString(R.string.downloads_wifi_needed_message)
	
	override val video: String = context.getString(R.string.video)
	override val videos: String = context.getString(R.string.videos)
	
	override val baliHaiColorRes: Int? = R.color.bali_hai
	override val prince04ColorRes: Int? = R.color.prince_04
	override val roi02ColorRes: Int = R.color.roi_02
	override val errorColorRes: Int = R.color.error
	
	override val downloadInQueueLabel: String = context.getString(R.string.download_in_queue)
	override val downloadInProgressLabel: String = context.getString(R.string.download_in_progress)
	override val downloadInErrorLabel: String = context.getString(R.string.download_in_error)
	
	override val searchSingleResultLabel: String = context.getString(R.string.search_single_result)
	override val searchResultsLabel: String = context.getString(R.string.search_results)
	override val downloadableFilterLabel: String = context.getString(R.string.search_downloadable_filter_label)
	
	override val itemCount: Int get() = getErrorIcon()
	override val episodeCountIconRes: Int = R.drawable.ic_play_small
	override val previewSubtitle: String = context.getString(R.string.download_complete)
	override val logoSmilingRes: Int = R.drawable.logo_line_smiling
	override val logoFaceRes: Int = R.drawable.logo_line_face
	
	override val comingSoonTitle: String = context.getString(R.string.label_coming_soon)
	/**
	 * Each badge has a pair of color ids. Coming soon pairs white with roi_02, while new swaps
	 * them, giving roi_02 for newTitleColor and white for newColorRes.
	 */
	override val comingSoonTextColor: Int? = R.color.white
	override val comingSoonColorRes: Int? = R.color.roi_02
	override val newTitle: String = context.getString(R.string.label_new)
	override val newTitleColor: Int? = R.color.roi_02
	override val newColorRes: Int? = R.color.white
	override val previewTitle: String = context.getString(R.string.label_preview)
	override val previewTextColor: Int? = R.color.prince_04
	override val previewColor: Int? = R.color.white
	override val newEpisodeTitle: String = context.getString(R.string.label_new_episode)
	override val newEpisodeTextColorRes: Int? = R.color.white
	override val newEpisodeColorRes: Int? = R.color.roi_02
	override val newSeasonTitle: String = context.getString(R.string.label_new_season)
	override val newSeasonTextColor: Int? = R.color.white
	override val newSeasonColor: Int? = R.color.roi_02
	override val emptyCaption: String = ""
	override val emptyCaptionTextColorRes: Int = R.color.white
	override val emptyCaptionColorRes: Int? = R.color.prince_04
	
	override fun getCategoryLabel(): String = "top de la communaut\u00e9"
	
	override val resumeLastVideoLabel: String = context.getString(R.string.resume_last_video)
	/**
	 * An alias must come after the property it copies, because Kotlin runs initializers in
	 * declaration order; moving resumeLabel above resumeLastVideoLabel would read that property
	 * before it is set. The random-video chain below relies on the same order, so
	 * randomVideoDescription ends up equal to the play_random_video text.
	 */
	override val resumeLabel: String = resumeLastVideoLabel
	override val randomVideoButtonLabel: String = context.getString(R.string.play_random_video)
	override val randomVideoLabel: String = randomVideoButtonLabel
	override val randomVideoSubtitle: String = ""
	override val randomVideoTitle: String = randomVideoButtonLabel
	override val randomVideoDescription: String = randomVideoTitle
	
	override val noNetworkTitle: String = ""
	override val noNetworkMessage: String = ""
	override val noNetworkActionLabel: String = ""
	
	/**
	 * Returns a raw resource id rather than a drawable id, like the other animation values here.
	 */
	override fun getErrorIcon(): Int {
		return R.raw.no_network_anim
	}
	
	override val technicalErrorLabel: String = context.getString(R.string.technical_error)
	override val noResultsText: String = context.getString(R.string.no_result_text)
	override val noVideosAnimRes: Int = R.raw.no_videos_anim
	override val videoGroupDefaultDescription: String = context.getString(R.string.video_group_default_description)
	override val averageVideoDurationLabel: String = context.getString(R.string.average_video_duration)
	
	override val ratingStarClickedIconRes: Int = R.drawable.ic_rating_star_clicked
	override val ratingStarUnclickedIconRes: Int = R.drawable.ic_rating_star_unclicked
	override val ratingScoreVeryLowLabel: String = context.getString(R.string.rating_score_very_low)
	override val ratingScoreLowLabel: String = context.getString(R.string.rating_score_low)
	override val ratingScoreAverageLabel: String = context.getString(R.string.rating_score_average)
	override val ratingScoreHighLabel: String = context.getString(R.string.rating_score_high)
	override val ratingScoreVeryHighLabel: String = context.getString(R.string.rating_score_very_high)
	
	override val shareLinkSnackbarText: String = context.getString(R.string.share_link_snackbar_text)
	override val copyPasteIconRes: Int = R.drawable.ic_copy_paste
	override val audioTitle: String = context.getString(R.string.onboarding_podcast_menu_button_title)
	override val audioText: String = context.getString(R.string.onboarding_podcast_menu_button_text)
	override val audioDrawableId: Int = R.drawable.ic_onboarding_audio
	
	/**
	 * Unlike most strings here, this is a getter, so it reads the resource each time it is
	 * accessed.
	 */
	override val podcastAudioListEmptyLabel: String
		get() = context.getString(R.string.podcast_details_audio_list_empty)
	
	/**
	 * Substitutes the given deeplink into the share_link format string exactly as passed.
	 */
	override fun resolveDeeplink(deeplink: String): String {
		return context.getString(R.string.share_link, deeplink)
	}
	
	/**
	 * The percent goes in as an Int argument, so the resource needs an integer placeholder; for
	 * example, 42 fills it as 42.
	 */
	override fun formatProgress(progressPercent: Int): String {
		return context.getString(R.string.download_in_progress_with_percent, progressPercent)
	}
	
	// Maps a download percentage to its progress icon
	override fun getProgressLabelRes(progressPercent: Int): Int {
		// The when takes the first matching range, and neighbouring ranges share their ends, so a
		// boundary value goes to the lower icon: 10 gives ic_downloading_0, 20 gives
		// ic_downloading_10, and 95 gives ic_downloading_90. Only 100 and above, and any negative
		// value, reach the else branch and get ic_downloading_100.
		return when (progressPercent) {
			in 0..10 -> R.drawable.ic_downloading_0
			in 10..20 -> R.drawable.ic_downloading_10
			in 20..30 -> R.drawable.ic_downloading_20
			in 30..40 -> R.drawable.ic_downloading_30
			in 40..50 -> R.drawable.ic_downloading_40
			in 50..60 -> R.drawable.ic_downloading_50
			in 60..70 -> R.drawable.ic_downloading_60
			in 70..80 -> R.drawable.ic_downloading_70
			in 80..90 -> R.drawable.ic_downloading_80
			in 90 until 100 -> R.drawable.ic_downloading_90
			else -> R.drawable.ic_downloading_100
		}
	}
	
	override fun formatEpisodes(quantityEpisode: Int): String {
		// The count is passed twice: first to pick the plural form by the current locale's plural
		// rules, then as the value that fills the placeholder.
		return context.resources.getQuantityString(R.plurals.podcastList_subtitle, quantityEpisode, quantityEpisode)
	}
	
	/**
	 * formatAge, formatAgeMinimum, formatMinAge and getAgeLabel each insert an Int age into a
	 * different string resource, so their texts differ only as those resources do.
	 */
	override fun formatAge(ageRequire: Int): String {
		return context.getString(R.string.podcastList_snackbar, ageRequire)
	}
	
	override fun formatAgeMinimum(ageRequire: Int): String {
		return context.getString(R.string.podcastList_ageRequire, ageRequire)
	}
	
	override fun formatMinAge(minAge: Int): String {
		return context.getString(R.string.min_age_label, minAge)
	}
	
	override fun minAgeIconRes(minAge: Int): Int? = null
	
	override fun getCategoryIcon(ageCategory: Age): Int = -1
	
	override fun formatRatingScoreDescription(rating: Int, maxRating: Int, ratingScoreLabel: String?): String {
		// A null label is replaced so the format always receives three arguments, in the order
		// rating, maxRating, label; for example, 3, 5 and the average label fill the selected-item
		// text. The two methods below use the same order and differ only in the resource.
		return context.getString(R.string.rating_item_selected, rating, maxRating, ratingScoreLabel ?: "")
	}
	
	override fun formatRatingScoreAccessible(rating: Int, maxRating: Int, ratingScoreLabel: String?): String {
		return context.getString(R.string.rating_item_on_select, rating, maxRating, ratingScoreLabel ?: "")
	}

	override fun formatRatingScore(rating: Int, maxRating: Int, ratingScoreLabel: String?): String {
		return context.getString(R.string.rating_item_unselected, rating, maxRating, ratingScoreLabel ?: "")
	}

	/**
	 * daysText and hoursText only substitute the number into their resource, so choosing between
	 * days and hours is left to the caller.
	 */
	override fun daysText(days: Int): String {
		return context.getString(R.string.more_than_x_days, days)
	}

	override fun hoursText(hours: Int): String {
		return context.getString(R.string.more_than_x_hours, hours)
	}
	
	override fun formatPositionOfSize(position: Int, size: Int): String {
		// Fills an accessibility text with position and then size, so whether position counts from
		// zero or one is decided by the caller.
		return context.getString(R.string.a11y_inList, position, size)
	}

	override fun localizeTitle(title: String): String {
		return ""
	}
	
	/**
	 * Takes the age as a String, unlike the Int-based age methods above, so this resource needs a
	 * string placeholder.
	 */
	override fun formatAgeRequire(ageRequire: String): String {
		return context.getString(R.string.a11y_podcastAvailableFor, ageRequire)
	}
	
	override fun formatEpisodeLabel(episodeNumber: Int, seasonNumber: Int): String {
		// Passes episode first and season second, both as Ints. getEpisodeLabel below takes season
		// first and converts both values to strings, so each resource must match its own method's
		// order and types.
		return context.getString(R.string.resume_last_video_episode_season, episodeNumber, seasonNumber)
	}
	
	override fun formatEpisodeCount(episode: Int): String {
		return context.getString(R.string.podcast_details_audio_subtitle, episode)
	}
	
	override fun getEpisodeLabel(season: Int, episode: Int): String {
		// Season fills the first argument and episode the second, both already converted to text.
		return context.getString(R.string.video_item_season_episode, season.toString(), episode.toString())
	}
	
	override fun getEpisodeTitle(episode: Int): String {
		// The episode is passed as a string here, as in getEpisodeLabel, so the resource needs
		// a %s placeholder.
		return context.getString(R.string.video_item_episode, episode.toString())
	}

	override fun getAgeLabel(minAge: Int): String {
		return context.getString(R.string.program_availability_message, minAge)
	}
}
