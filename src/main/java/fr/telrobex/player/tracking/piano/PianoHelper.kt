/*
 * Turns player track events and their video into flat string maps and single labels for Piano
 * analytics: ad break counts and durations, start preferences, where the play came from, content
 * metadata, seek steps, playback speed and play origin. Most values go through
 * AnalyticsUtil.slugify before they are stored. Each builder reads only its arguments and returns
 * a new map or string, and the object keeps no mutable state, so builders can be called in any
 * order and their maps merged. Blank values that builders may produce can be dropped afterwards
 * with removeEmptyItems.
 */
package fr.telrobex.player.tracking.piano

import android.content.Context
import fr.telrobex.player.ads.NoMidrollCause
import fr.telrobex.player.config.PlayOrigin
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.NoPrerollCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.MidrollAction
import fr.telrobex.player.tracking.tracker.StartPlayerAction
import fr.telrobex.player.tracking.tracker.TvTunnelZappingAction
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.AnalyticsUtil
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.webservice.model.highlights.Highlight
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

/**
 * Stateless singleton; every constant below is private, so keys and labels can only come out
 * through these builders.
 */
internal object PianoHelper {

    // ========== Percent / position formatting ==========

    private fun calculatePercent(currentPosition: Int?, duration: Int?): Int? {
        // The zero check avoids dividing by zero. Float division is then truncated, so 45 out of
        // 120 gives 37.5 and reports 37.
        return if (duration != null && currentPosition != null && duration != 0) {
            (currentPosition * 100f / duration).toInt()
        } else {
            // Returned when the duration or the position is missing, or the duration is zero;
            // callers turn this into no range at all.
            null
        }
    }

    /**
     * Gives "<prefix>_<slug>": with no language the fixed French default is reported under the
     * default prefix, otherwise the track's language and tracking name under the preference
     * prefix.
     */
    private fun formatStartAudioTrack(trackFormat: TrackFormat?): String {
        return if (trackFormat?.lang == null) {
            "${DEFAULT}_${AnalyticsUtil.slugify(LANG, LANG_DISPLAY_NAME)}"
        } else {
            "${PREFERENCE}_${AnalyticsUtil.slugify(trackFormat.lang, trackFormat.trackingName)}"
        }
    }

    /**
     * A null quality means the user chose none, so the title of QualityUtils' default quality is
     * reported under the default prefix.
     */
    private fun formatStartQuality(context: Context, quality: QualityUtils.Quality?): String {
        return if (quality == null) {
            "${DEFAULT}_${QualityUtils.getDefaultQuality().getTitle(context)}"
        } else {
            "${PREFERENCE}_${quality.getTitle(context)}"
        }
    }

    /**
     * A null speed is reported as normal speed 1, giving "defaut_1", the same label that
     * buildStartPrefsProperties uses for live streams.
     */
    private fun formatStartSpeed(speed: Float?): String {
        return if (speed == null) {
            "${DEFAULT}_${floatWithoutTrailingZero(1f)}"
        } else {
            "${PREFERENCE}_${floatWithoutTrailingZero(speed)}"
        }
    }

    private fun formatStartSubtitlesTrack(trackFormat: TrackFormat?): String {
        // Three cases: no language at all, the "-1" language that marks subtitles as switched off,
        // and a real language. The first two report the same off slug and differ only in prefix,
        // so the label separates an unset value from an explicit choice.
        return if (trackFormat?.lang == null) {
            // no subtitles language set
            "${DEFAULT}_${AnalyticsUtil.slugify(NULL, OFF)}"
        } else if (trackFormat.lang == SUBTITLES_DISABLED) {
            // user has disabled the subtitles
            "${PREFERENCE}_${AnalyticsUtil.slugify(NULL, OFF)}"
        } else {
            // user has set a subtitles language
            "${PREFERENCE}_${AnalyticsUtil.slugify(trackFormat.lang, trackFormat.trackingName)}"
        }
    }

    /**
     * durationGateway, when given, takes priority over the media duration.
     */
    private fun getPercent(video: FtvVideo, currentPosition: Int, durationGateway: Int? = null): Int? {
        // Live videos give no percentage because progress has no fixed end.
        return if (video.isLive) {
            null
        } else {
            calculatePercent(currentPosition, durationGateway ?: video.media?.duration)
        }
    }

    // ========== Piano properties builders ==========

    fun buildCategoriesProperties(event: FtvPlayerTrackEvent): Map<String, String> {
        val properties = mutableMapOf<String, String>()
        // A key is added only when its marker value exists, so a video with no piano markers
        // yields an empty map.
        event.video?.infoOeuvre?.markers?.piano?.let { piano ->
            piano.videoCategory?.let { properties[PIANO_CONTENT_CATEGORY] = AnalyticsUtil.slugify(it) }
            piano.videoSubCategory?.let { properties[PIANO_CONTENT_SUBCATEGORY] = AnalyticsUtil.slugify(it) }
        }
        return properties
    }

    /**
     * content_logged is always present and holds an empty string when loginRequired is null;
     * removeEmptyItems can strip it. The zone key is added only when a zone exists.
     */
    fun buildLoggedStatusAndZoneProperties(event: FtvPlayerTrackEvent, loginRequired: Boolean?) =
        (mutableMapOf<String, String>(
            PIANO_CONTENT_LOGGED to loginRequired?.toString().orEmpty()
        )).apply {
            event.video?.pianoTrackingData?.zone?.let {
                put(PIANO_SUBSCRIPTION_ZONE, AnalyticsUtil.slugify(it))
            }
        }

    /**
     * Before the ads only the expected duration and count are known; after the ads the actual
     * values are added too. Any other midroll action gives an empty map.
     */
    fun buildMidrollAdsProperties(event: FtvPlayerTrackEvent.MidrollEvent) =
        when (event.action) {
            is MidrollAction.START_BEFORE_ADS -> {
                mapOf(
                    PIANO_CONTENT_AD_DURATION_EXPECTED to AnalyticsUtil.slugify("${(event.action as MidrollAction.START_BEFORE_ADS).estimatedAdsDuration}"),
                    PIANO_CONTENT_AD_NUMBER_EXPECTED to AnalyticsUtil.slugify("${(event.action as MidrollAction.START_BEFORE_ADS).estimatedAdNumber}")
                )
            }
            is MidrollAction.START_AFTER_ADS -> {
                mapOf(
                    PIANO_CONTENT_AD_DURATION_EXPECTED to AnalyticsUtil.slugify("${(event.action as MidrollAction.START_AFTER_ADS).estimatedAdsDuration}"),
                    PIANO_CONTENT_AD_NUMBER_EXPECTED to AnalyticsUtil.slugify("${(event.action as MidrollAction.START_AFTER_ADS).estimatedAdNumber}"),
                    PIANO_CONTENT_AD_DURATION to AnalyticsUtil.slugify("${(event.action as MidrollAction.START_AFTER_ADS).actualAdsDuration}"),
                    PIANO_CONTENT_AD_NUMBER to AnalyticsUtil.slugify("${(event.action as MidrollAction.START_AFTER_ADS).actualAdNumber}")
                )
            }
            else -> emptyMap()
        }

    /**
     * Same shape as the midroll builder, but for preroll ads on player start; actions other than
     * BEFORE_ADS and AFTER_ADS give an empty map.
     */
    fun buildPrerollAdsProperties(event: FtvPlayerTrackEvent.PlayerStartEvent) =
        when (event.startPlayerAction) {
            is StartPlayerAction.BEFORE_ADS -> {
                mapOf(
                    PIANO_CONTENT_AD_DURATION_EXPECTED to AnalyticsUtil.slugify("${(event.startPlayerAction as StartPlayerAction.BEFORE_ADS).estimatedAdsDuration}"),
                    PIANO_CONTENT_AD_NUMBER_EXPECTED to AnalyticsUtil.slugify("${(event.startPlayerAction as StartPlayerAction.BEFORE_ADS).estimatedAdNumber}")
                )
            }
            is StartPlayerAction.AFTER_ADS -> {
                mapOf(
                    PIANO_CONTENT_AD_DURATION_EXPECTED to AnalyticsUtil.slugify("${(event.startPlayerAction as StartPlayerAction.AFTER_ADS).estimatedAdsDuration}"),
                    PIANO_CONTENT_AD_NUMBER_EXPECTED to AnalyticsUtil.slugify("${(event.startPlayerAction as StartPlayerAction.AFTER_ADS).estimatedAdNumber}"),
                    PIANO_CONTENT_AD_DURATION to AnalyticsUtil.slugify("${(event.startPlayerAction as StartPlayerAction.AFTER_ADS).actualAdsDuration}"),
                    PIANO_CONTENT_AD_NUMBER to AnalyticsUtil.slugify("${(event.startPlayerAction as StartPlayerAction.AFTER_ADS).actualAdNumber}")
                )
            }
            else -> emptyMap()
        }

    fun buildProvenanceProperties(event: FtvPlayerTrackEvent) =
        (mutableMapOf<String, String>()).apply {
            // The video is non-null inside the following block because trackingData was read from
            // it, which is what the !! below relies on.
            val trackingData = event.video?.pianoTrackingData
            if (trackingData != null) {
                // The tunnel placement is written only when a tunnel position is set and the
                // tunnel size is known, joining the two with "/".
                if (event.video!!.tunnelPosition.isNotEmpty() && event.video?.tunnelSize != null) {
                    put(
                        PIANO_CONTENT_PLACE_TUNNEL,
                        AnalyticsUtil.slugify(
                            event.video?.tunnelPosition,
                            "${event.video?.tunnelSize}",
                            separator = "/"
                        )
                    )
                }
                // These three keys are written whenever tracking data exists, whether or not the
                // tunnel key was added.
                put(PIANO_CONTENT_ORIGIN_PAGE, AnalyticsUtil.slugify(trackingData.originPage))
                put(
                    PIANO_CONTENT_ORIGIN_PAGE_TYPE,
                    AnalyticsUtil.slugify(trackingData.originPageType)
                )
                put(PIANO_CONTENT_POSITION, AnalyticsUtil.slugify(trackingData.positionVignette))
            }
        }

    /**
     * Builds one map of the settings the player started with. The accessibility value reflects the
     * system's accessibility state at the moment of the call.
     */
    fun buildStartPrefsProperties(context: Context, event: FtvPlayerTrackEvent.PlayerStartEvent) =
        mapOf(
            PIANO_CONTENT_PREF_LANGUAGE to formatStartAudioTrack(event.startPlayerAction.audioTrack),
            PIANO_CONTENT_PREF_SUBTITLES to formatStartSubtitlesTrack(event.startPlayerAction.subtitleTrack),
            PIANO_CONTENT_PREF_SPEED to when {
                // Live and timeshiftable videos always report default speed 1, whatever speed the
                // start action carries.
                event.video?.isLive == true -> "${DEFAULT}_1"
                event.video?.isTimeshiftable == true -> "${DEFAULT}_1"
                else -> formatStartSpeed(event.startPlayerAction.speed)
            },
            PIANO_CONTENT_PREF_QUALITY to formatStartQuality(
                context,
                event.startPlayerAction.quality
            ),
            PIANO_CONTENT_PREF_ACCESSIBILITY to if (AccessibilityUtils.isAccessibilityEnabled(
                    context
                )
            ) {
                ACTIVE
            } else {
                DISABLED
            }
        )

    /**
     * Adds only the metadata fields that are present. The video factory id is stored as is, unlike
     * the slugified fields.
     */
    fun buildVideoAdditionalProperties(event: FtvPlayerTrackEvent) =
        (mutableMapOf<String, String>()).apply {
            event.video?.infoOeuvre?.markers?.piano?.let { piano ->
                piano.videoTitle?.let { put(PIANO_CONTENT_TITLE, AnalyticsUtil.slugify(it)) }
                piano.diffusionDate?.let { put(PIANO_CONTENT_DIFFUSION_DATE, AnalyticsUtil.slugify(it)) }
                piano.videoFactoryId?.let { put(PIANO_CONTENT_VIDEO_FACTORY_ID, it) }
                // Season goes through toInt() before being turned into text, so the label is a
                // whole number.
                piano.season?.let { put(PIANO_CONTENT_SEASON, AnalyticsUtil.slugify("${it.toInt()}")) }
            }
        }

    /**
     * Counts how many steps of INCREMENT_TIME_FORWARD_BACKWARD the seek moved, treating a missing
     * position as 0. With integer positions the division cuts toward zero: from 100 to 130 gives
     * "plus_10_x3", from 100 to 75 gives -2 and so "moins_10_x2", and no move gives "plus_10_x0".
     */
    fun formatForwardBackwardSeekStatus(event: FtvPlayerTrackEvent.SeekEvent) = (event.seekPosition - (event.position ?: 0)).div(INCREMENT_TIME_FORWARD_BACKWARD).let {
        (if (it < 0) "${PIANO_CONTENT_EVENT_10_SECONDES_BACKWARD}${abs(it)}" else "${PIANO_CONTENT_EVENT_10_SECONDES_FORWARD}${it}")
    }

    /**
     * Only capping and the no-ads start actions have a cause. Every other midroll action returns
     * null.
     */
    fun getMidrollNoAdsCause(event: FtvPlayerTrackEvent.MidrollEvent) =
        when (event.action) {
            MidrollAction.ON_CAPPING -> PIANO_CONTENT_AD_NO_AD_CAUSE_CAPPING
            is MidrollAction.START_WITHOUT_ADS -> {
                // All three NoMidrollCause values are listed, so this when needs no else.
                when ((event.action as MidrollAction.START_WITHOUT_ADS).noMidrollCause) {
                    NoMidrollCause.EMPTY_ADS -> PIANO_CONTENT_AD_NO_AD_CAUSE_EMPTY_ADS
                    NoMidrollCause.DISABLED -> PIANO_CONTENT_AD_NO_AD_CAUSE_DISABLE
                    NoMidrollCause.SERVICE_NOT_AVAILABLE -> PIANO_CONTENT_AD_NO_AD_CAUSE_BLOCKED
                }
            }
            else -> null
        }

    fun getPositionRange(video: FtvVideo, currentPosition: Int?): String? {
        // A null position returns null at once. The shown overload of getPercent is called without
        // durationGateway, so the media duration is used.
        return getPercent(video, currentPosition ?: return null)?.let { getPositionRange(it) }
    }

    fun getStartNoAdsCause(event: FtvPlayerTrackEvent.PlayerStartEvent) =
        if (event.startPlayerAction is StartPlayerAction.WITHOUT_ADS) {
            // Causes not listed here fall to else and give null, as does any start action other
            // than WITHOUT_ADS.
            when ((event.startPlayerAction as StartPlayerAction.WITHOUT_ADS).noPrerollCause) {
                NoPrerollCause.EMPTY_ADS -> PIANO_CONTENT_AD_NO_AD_CAUSE_EMPTY_ADS
                NoPrerollCause.DISABLED -> PIANO_CONTENT_AD_NO_AD_CAUSE_DISABLE
                NoPrerollCause.CAPPING -> PIANO_CONTENT_AD_NO_AD_CAUSE_CAPPING
                NoPrerollCause.SERVICE_UNAVAILABLE -> PIANO_CONTENT_AD_NO_AD_CAUSE_BLOCKED
                else -> null
            }
        } else {
            null
        }

    /**
     * Works on a copy, so the caller's map is left untouched.
     */
    fun removeEmptyItems(map: Map<String, String>) = map.toMutableMap().apply {
        // Removes entries whose value is empty or whitespace only, such as content_logged when
        // login status is unknown.
        this.values.removeAll { it.isBlank() }
    }

    /**
     * Puts a percentage into buckets of ten. 100 falls in the last bucket, while null, negative
     * values or values above 100 give null, e.g. a position past the duration.
     */
    private fun getPositionRange(percent: Int?): String? {
        return when {
            percent in (0..9) -> RANGE_0_10
            percent in (10..19) -> RANGE_10_20
            percent in (20..29) -> RANGE_20_30
            percent in (30..39) -> RANGE_30_40
            percent in (40..49) -> RANGE_40_50
            percent in (50..59) -> RANGE_50_60
            percent in (60..69) -> RANGE_60_70
            percent in (70..79) -> RANGE_70_80
            percent in (80..89) -> RANGE_80_90
            percent in (90..100) -> RANGE_90_100
            else -> null
        }
    }

    // ========== Settings helpers ==========

    private fun floatWithoutTrailingZero(value: Float): String {
        // Locale.US keeps "." as the decimal separator on every device. The pattern drops trailing
        // zeros and keeps at most two decimals, so 1.0 gives "1", 1.5 gives "1.5" and 1.25 gives
        // "1.25".
        val df = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US))
        return df.format(value)
    }

    private fun formatSettingsSpeed(speed: Float?): String {
        // A missing speed is treated as normal speed and gives "1".
        return floatWithoutTrailingZero(speed ?: 1f)
    }

    // ========== Piano builder helpers ==========

    fun buildHighlightProperty(highlight: Highlight) =
        Pair(PIANO_SELECTION_HIGHLIGHT, "${highlight.category}_${highlight.subCategory}")

    /**
     * The row title is used as is, without slugify. With no title the map is empty, so the key is
     * left out.
     */
    fun buildTabProperty(action: TvTunnelZappingAction.CLICK) =
        (action.rowTitle?.let { mapOf(PIANO_TAB to it) } ?: emptyMap())

    /**
     * The current setting value is read as a float speed, so a value of 2 is reported as "2".
     */
    fun formatCurrentSettingsSpeed(event: FtvPlayerTrackEvent.SettingsEvent) =
        formatSettingsSpeed(event.currentValue?.toFloat())

    /**
     * Adds the seek prefix to the bucket label, so 42 gives "seek_40-50". A null percent gives
     * null.
     */
    fun formatSeekPositionRange(percent: Int?) =
        percent?.toInt()
            ?.let {
                "${PIANO_SEEK_RANGE}${getPositionRange(it)}"
            }

    /**
     * Reports "current_selected", so going from normal speed to 1.5 gives "1_1.5". Each side falls
     * back to "1" when missing.
     */
    fun formatSettingsSpeedTransition(event: FtvPlayerTrackEvent.SettingsEvent) =
        "${formatSettingsSpeed(event.currentValue?.toFloat())}_${formatSettingsSpeed(event.selectedValue?.toFloat())}"

    /**
     * A null video, a null origin or an origin not listed here gives the empty label, which
     * removeEmptyItems would drop from any map it is put in.
     */
    fun getPlayOriginKey(video: FtvVideo?) =
        when (video?.playOrigin) {
            PlayOrigin.AUTO_NEXT -> PIANO_TUNNEL_AUTO
            PlayOrigin.NEXT_BUTTON -> PIANO_TUNNEL_NEXT
            PlayOrigin.PREVIOUS_BUTTON -> PIANO_TUNNEL_PREVIOUS
            PlayOrigin.COMING_NEXT -> PIANO_TUNNEL_COMINGNEXT
            PlayOrigin.PLAY_AGAIN_BUTTON -> PIANO_TUNNEL_REPLAY
            PlayOrigin.RELAUNCH_AFTER_INACTIVITY -> PIANO_TUNNEL_RESUME
            PlayOrigin.RETRY_AFTER_ERROR -> PIANO_TUNNEL_RETRY
            PlayOrigin.RECOMMENDATION -> PIANO_TUNNEL_RECOMMENDATION
            PlayOrigin.TUNNEL_VIEW -> PIANO_TUNNEL
            PlayOrigin.TV_ZAPPING_TUNNEL -> PIANO_TV_ZAPPING_TUNNEL
            PlayOrigin.ZAPPING -> PIANO_ZAPPING
            else -> EMPTY
        }

    // ========== Constants ==========

    private const val PIANO_SUBSCRIPTION_ZONE = "zone"
    /**
     * Keys used in the built property maps.
     */
    private const val PIANO_CONTENT_LOGGED = "content_logged"
    private const val EMPTY = ""
    private const val PIANO_CONTENT_POSITION = "position"
    private const val PIANO_CONTENT_ORIGIN_PAGE = "origin_page"
    private const val PIANO_CONTENT_ORIGIN_PAGE_TYPE = "origin_page_type"
    private const val PIANO_CONTENT_DIFFUSION_DATE = "content_diffusion_date"
    private const val PIANO_CONTENT_AD_DURATION_EXPECTED = "break_duration_expected"
    private const val PIANO_CONTENT_AD_NUMBER_EXPECTED = "break_ads_number_expected"
    private const val PIANO_CONTENT_AD_DURATION = "break_duration"
    private const val PIANO_CONTENT_AD_NUMBER = "break_ads_number"
    /**
     * Labels for why no ad was shown; preroll and midroll share them.
     */
    private const val PIANO_CONTENT_AD_NO_AD_CAUSE_CAPPING = "capping_client"
    private const val PIANO_CONTENT_AD_NO_AD_CAUSE_EMPTY_ADS = "pas_de_publicite_renvoyee"
    private const val PIANO_CONTENT_AD_NO_AD_CAUSE_DISABLE = "publicite_desactivee"
    private const val PIANO_CONTENT_AD_NO_AD_CAUSE_BLOCKED = "publicite_bloquee"
    private const val PIANO_CONTENT_PREF_LANGUAGE = "langue_demarrage"
    private const val PIANO_CONTENT_PREF_SUBTITLES = "sous_titres_demarrage"
    private const val PIANO_CONTENT_PREF_SPEED = "vitesse_demarrage"
    private const val PIANO_CONTENT_PREF_QUALITY = "qualite_demarrage"
    private const val PIANO_CONTENT_PREF_ACCESSIBILITY = "accessibilite_demarrage"
    private const val PIANO_CONTENT_TITLE = "content_title"
    private const val PIANO_CONTENT_VIDEO_FACTORY_ID = "video_factory_id"
    private const val PIANO_CONTENT_SEASON = "season"
    private const val PIANO_CONTENT_CATEGORY = "category"
    private const val PIANO_CONTENT_SUBCATEGORY = "sub_category"
    private const val PIANO_CONTENT_PLACE_TUNNEL = "place_tunnel"
    private const val PIANO_CONTENT_EVENT_10_SECONDES_BACKWARD = "moins_10_x"
    private const val PIANO_CONTENT_EVENT_10_SECONDES_FORWARD = "plus_10_x"
    /**
     * The step size that formatForwardBackwardSeekStatus divides a seek's movement by.
     */
    private const val INCREMENT_TIME_FORWARD_BACKWARD = 10
    private const val PIANO_SELECTION_HIGHLIGHT = "highlight"
    private const val PIANO_TAB = "tab"
    private const val PIANO_SEEK_RANGE = "seek_"

    /**
     * Bucket labels from the private getPositionRange. The last one also covers exactly 100.
     */
    private const val RANGE_0_10 = "0-10"
    private const val RANGE_10_20 = "10-20"
    private const val RANGE_20_30 = "20-30"
    private const val RANGE_30_40 = "30-40"
    private const val RANGE_40_50 = "40-50"
    private const val RANGE_50_60 = "50-60"
    private const val RANGE_60_70 = "60-70"
    private const val RANGE_70_80 = "70-80"
    private const val RANGE_80_90 = "80-90"
    private const val RANGE_90_100 = "90-100"

    /**
     * Prefixes that tell a fallback value apart from one the user chose. They are used for all
     * start-preference labels.
     */
    private const val DEFAULT = "defaut"
    private const val PREFERENCE = "preference"
    /**
     * Fallback audio language reported when the start audio track has no language.
     */
    private const val LANG = "fra"
    private const val LANG_DISPLAY_NAME = "français"
    private const val NULL = "null"
    private const val OFF = "aucun"
    /**
     * Language value that formatStartSubtitlesTrack reads as subtitles switched off by the user.
     */
    private const val SUBTITLES_DISABLED = "-1"
    /**
     * Values of the accessibility start preference.
     */
    private const val ACTIVE = "active"
    private const val DISABLED = "desactive"

    /**
     * Labels returned by getPlayOriginKey, one for each listed PlayOrigin.
     */
    private const val PIANO_TUNNEL_AUTO = "tunnel_auto"
    private const val PIANO_TUNNEL_NEXT = "tunnel_next"
    private const val PIANO_TUNNEL_PREVIOUS = "tunnel_previous"
    private const val PIANO_TUNNEL_COMINGNEXT = "tunnel_comingnext"
    private const val PIANO_TUNNEL_REPLAY = "rejouer"
    private const val PIANO_TUNNEL_RESUME = "relancer"
    private const val PIANO_TUNNEL_RETRY = "reessayer"
    private const val PIANO_TUNNEL_RECOMMENDATION = "recommandation"
    private const val PIANO_TUNNEL = "tunnel"
    private const val PIANO_TV_ZAPPING_TUNNEL = "zapette_tunnel_tv"
    private const val PIANO_ZAPPING = "zapette"
}
