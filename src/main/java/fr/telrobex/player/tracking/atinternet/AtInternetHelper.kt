/*
 * Builds the text pieces sent with the player's tracking hits: chapter paths, event page names,
 * and "stc" custom data written as a brace-wrapped list of quoted key/value pairs. The
 * build*StcData methods turn a start-player or midroll action into lists of such pairs, which
 * callers can pass as optionalData to stcData so they are appended after the common programme
 * fields. Formatting helpers map tracks, quality, speed and ad causes to French labels, and the
 * consent helpers map a ConsentState to visitor flags. The object keeps no state of its own; only
 * getAuthenticationStatus reads shared configuration, and only nextHitTime reads the clock.
 */
package fr.telrobex.player.tracking.atinternet

import android.content.Context
import fr.telrobex.player.ads.NoMidrollCause
import fr.telrobex.player.ads.NoPrerollCause
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoTrackingData
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.tracking.consent.FtvConsent.ConsentState
import fr.telrobex.player.tracking.tracker.DaiAction
import fr.telrobex.player.tracking.tracker.MidrollAction
import fr.telrobex.player.tracking.tracker.StartPlayerAction
import fr.telrobex.player.util.AnalyticsUtil
import fr.telrobex.player.util.AtInternetUtil
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.webservice.model.gateway.Analytics
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

internal object AtInternetHelper {

    /**
     * Null variant becomes empty and square brackets are removed; a variant containing
     * "timeshiftable" gets a "direct::" segment, so "[timeshiftable]" with page "p" gives
     * "video::direct::timeshiftable::p", while a null variant gives "video::::p".
     */
    fun buildChapter(variant: String?, eventPage: String): String {
        val chapterVariant = variant.orEmpty().replace("[", "").replace("]", "")
        val pathSegment = if (chapterVariant.contains("timeshiftable")) "direct::$chapterVariant" else chapterVariant
        return "video::$pathSegment::$eventPage"
    }

    /**
     * The video login pair comes from the argument, but the authentication pair reads the global
     * public id, so it reflects whoever is logged in at call time.
     */
    fun buildLoginStcData(loginRequired: Boolean): List<String> {
        return listOf(
            stcPair("statut_login_video", getVideoLoginStatus(loginRequired)),
            stcPair("authentification", getAuthenticationStatus())
        )
    }

    fun buildMidrollStcData(action: MidrollAction): List<String> {
        var breakAdsExpected: List<String> = emptyList()
        var breakAds: List<String> = emptyList()
        when (action) {
            is MidrollAction.START_BEFORE_ADS -> {
               // Expected pairs are sent only when at least one estimate is known; the missing one
               // is then sent with an empty value rather than omitted.
               if (action.estimatedAdsDuration != null || action.estimatedAdNumber != null) {
                   breakAdsExpected = listOf(
                       stcPair("break_duration_expected", action.estimatedAdsDuration?.toString().orEmpty()),
                       stcPair("break_ads_number_expected", action.estimatedAdNumber?.toString().orEmpty()),
                   )
               }
            }
            is MidrollAction.START_AFTER_ADS -> {
                breakAdsExpected = listOf(
                    stcPair("break_duration_expected", action.estimatedAdsDuration.toString()),
                    stcPair("break_ads_number_expected", action.estimatedAdNumber.toString())
                )
                breakAds = listOf(
                    stcPair("break_duration", action.actualAdsDuration.toString()),
                    stcPair("break_ads_number", action.actualAdNumber.toString())
                )
            }
            is MidrollAction.START_WITHOUT_ADS -> breakAds = listOf(
                stcPair("statut_publicite", formatNoMidrollCause(action.noMidrollCause))
            )
            // Capping produces no pairs, so the result is an empty list.
            MidrollAction.ON_CAPPING -> {
                // Do nothing
            }
        }

        // Expected pairs always come before actual ones; branches that set only one list still
        // concatenate with the other, empty one.
        return breakAdsExpected + breakAds
    }

    fun buildPrerollStcData(action: StartPlayerAction): List<String> {
        var breakAdsExpected: List<String> = emptyList()
        var breakAds: List<String> = emptyList()
        when (action) {
            is StartPlayerAction.BEFORE_ADS -> {
                // Same rule as for midrolls: no pairs unless an estimate exists, and a missing
                // estimate gives an empty value.
                if ((action.estimatedAdsDuration != null) || (action.estimatedAdNumber != null)) {
                    breakAdsExpected = listOf(
                        stcPair("break_duration_expected", action.estimatedAdsDuration?.toString().orEmpty()),
                        stcPair("break_ads_number_expected", action.estimatedAdNumber?.toString().orEmpty()),
                    )
                }
            }
            is StartPlayerAction.AFTER_ADS -> {
                // Unlike the midroll case, estimates are null-checked here, so an unknown estimate
                // gives an empty value.
                breakAdsExpected = listOf(
                    stcPair(
                        "break_duration_expected",
                        action.estimatedAdsDuration?.toString().orEmpty()
                    ),
                    stcPair(
                        "break_ads_number_expected",
                        action.estimatedAdNumber?.toString().orEmpty()
                    )
                )
                breakAds = listOf(
                    stcPair("break_duration", action.actualAdsDuration.toString()),
                    stcPair("break_ads_number", action.actualAdNumber.toString())
                )
            }
            is StartPlayerAction.WITHOUT_ADS -> {
               // Do nothing
            }
        }
        // WITHOUT_ADS yields nothing here; its no-preroll cause is reported by
        // buildSettingsStcData under "statut_publicite" instead.
        return breakAdsExpected + breakAds
    }

    /**
     * The Context is only needed to resolve quality titles, which are string resources; the four
     * start settings are added in the same order for both ad outcomes, and BEFORE_ADS returns an
     * empty list.
     */
    fun buildSettingsStcData(context: Context, action: StartPlayerAction, loginRequired: Boolean): List<String> {
        val settings = mutableListOf<String>()
        when (action) {
            is StartPlayerAction.AFTER_ADS -> {
                settings.add(stcPair("langue_demarrage", formatStartLang(action.audioTrack)))
                settings.add(
                    stcPair(
                        "sous_titres_demarrage",
                        formatStartSubtitle(action.subtitleTrack)
                    )
                )
                settings.add(
                    stcPair(
                        "qualite_demarrage",
                        formatStartQuality(context, action.quality)
                    )
                )
                settings.add(stcPair("vitesse_demarrage", formatStartSpeed(action.speed)))
            }
            is StartPlayerAction.WITHOUT_ADS -> {
                settings.add(stcPair("langue_demarrage", formatStartLang(action.audioTrack)))
                settings.add(
                    stcPair(
                        "sous_titres_demarrage",
                        formatStartSubtitle(action.subtitleTrack)
                    )
                )
                settings.add(
                    stcPair(
                        "qualite_demarrage",
                        formatStartQuality(context, action.quality)
                    )
                )
                settings.add(stcPair("vitesse_demarrage", formatStartSpeed(action.speed)))
                // Only the no-ads start carries the ad status, after the four settings.
                settings.add(
                    stcPair(
                        "statut_publicite",
                        formatNoPrerollReason(action.noPrerollCause)
                    )
                )
            }
            is StartPlayerAction.BEFORE_ADS -> {
                // Do nothing
            }
        }

        return settings
    }

    /**
     * The check is on the track's lang, but the label is built from the slugified track name; a
     * null track or null lang both report the default French label.
     */
    fun formatStartLang(audioTrack: TrackFormat?): String {
        return if (audioTrack?.lang == null) {
            "defaut_français"
        } else {
            "preference_${AnalyticsUtil.slugify(audioTrack.name)}"
        }
    }

    /**
     * A null quality means no user choice, so the default quality's title is reported with a
     * "defaut_" prefix.
     */
    fun formatStartQuality(context: Context, quality: QualityUtils.Quality?): String {
        return if (quality == null) {
            "defaut_${context.getString(QualityUtils.defaultQuality.title)}"
        } else {
            "preference_${context.getString(quality.title)}"
        }
    }

    /**
     * A null speed is reported as the normal rate 1, which formats as "1".
     */
    fun formatStartSpeed(speed: Float?): String {
        return if (speed == null) {
            "defaut_${floatWithoutTrailingZero(1f)}"
        } else {
            "preference_${floatWithoutTrailingZero(speed)}"
        }
    }

    fun floatWithoutTrailingZero(value: Float): String {
        // The pattern drops trailing zeros and keeps at most two decimals with a French comma, so
        // 1f gives "1", 1.5f gives "1,5" and 1.25f gives "1,25".
        return DecimalFormat("0.##", DecimalFormatSymbols(Locale.FRANCE)).format(value)
    }

    fun formatStartSubtitle(subtitleTrack: TrackFormat?): String {
        val lang = subtitleTrack?.lang
        return when {
            lang == null -> "defaut_désactivé"
            // "-1" marks subtitles turned off by choice, distinct from a null lang, which means
            // nothing was chosen.
            lang == "-1" -> "preference_désactivé"
            else -> "preference_${Locale(lang).getDisplayName(Locale.FRENCH)}"
        }
    }

    fun getEventPage(action: StartPlayerAction): String {
       return when(action) {
           is StartPlayerAction.AFTER_ADS -> "lancement-player(apres-pub)"
           is StartPlayerAction.BEFORE_ADS -> "lancement-player(avant-pub)"
           is StartPlayerAction.WITHOUT_ADS -> "lancement-player(sans-pub)"
       }
    }

    fun getEventPage(action: MidrollAction): String {
        return when(action) {
            is MidrollAction.START_AFTER_ADS -> "mid-roll(apres-pub)"
            is MidrollAction.START_BEFORE_ADS -> "mid-roll(avant-pub)"
            is MidrollAction.START_WITHOUT_ADS -> "mid-roll(sans-pub)"
            // Capping has no page name and returns an empty string.
            MidrollAction.ON_CAPPING -> ""
        }
    }

    fun getEventPage(action: DaiAction): String {
        return when(action) {
            DaiAction.DAI_START -> "dai(avant-pub)"
            is DaiAction.DAI_STOP -> "dai(apres-pub)"
        }
    }

    fun getOptionalParameters(
        ftvConsentState: ConsentState,
        clickEvent: Boolean,
        campaignId: String,
        creation: String?,
        video: FtvVideo,
        videoPosition: Int?,
        format: String?,
        analytics: Analytics
    ): Map<String, String> {
        // The map key depends on whether the hit is a click: "atc" for clicks, "ati" otherwise.
        val aId = if (clickEvent) "atc" else "ati"
        // With consent disabled no campaign data is sent at all; otherwise the map holds exactly
        // the data entry and "type".
        return if (ftvConsentState == ConsentState.DISABLED) {
            mapOf()
        } else {
            mapOf(
                aId to AtInternetUtil.data(
                    campaignId,
                    creation,
                    analytics.variant,
                    analytics.generalPlacement,
                    analytics.detailPlacement,
                    getPositionRange(video, videoPosition),
                    analytics.url,
                    format
                ),
                "type" to "AT"
            )
        }
    }

    /**
     * Null and any cause not listed map to an empty value.
     */
    private fun formatNoPrerollReason(noPrerollCause: NoPrerollCause?): String {
        return when (noPrerollCause) {
            NoPrerollCause.DISABLED -> "publicite_desactivee"
            NoPrerollCause.EMPTY_ADS -> "pas_de_publicite_renvoyee"
            NoPrerollCause.CAPPING -> "capping_client"
            else -> ""
        }
    }

    /**
     * The when lists every cause without an else, so a new NoMidrollCause value will not compile
     * until it is mapped here.
     */
    private fun formatNoMidrollCause(noMidrollCause: NoMidrollCause): String {
        return when (noMidrollCause) {
            NoMidrollCause.DISABLED -> "publicite_desactivee"
            NoMidrollCause.EMPTY_ADS -> "pas_de_publicite_renvoyee"
        }
    }

    fun getPercent(video: FtvVideo, currentPosition: Int, durationGateway: Int? = null): Int? {
        // Live streams have no meaningful percentage, so null is returned regardless of position.
        return if (video.isLive) {
            null
        } else {
            // A duration passed by the caller wins over the media duration; getPositionRange
            // passes none, so it always uses the media's own duration.
            val duration = durationGateway ?: video.media?.duration
            calculatePercent(currentPosition, duration)
        }
    }

    fun calculatePercent(currentPosition: Int?, duration: Int?): Int? {
        return if (duration != null && currentPosition != null) {
            (currentPosition * 100f / duration).toInt()
        } else {
            null
        }
    }

    fun getPositionRange(video: FtvVideo, currentPosition: Int?): String? {
        if (currentPosition == null) {
            return null
        }

        // Null propagates for live videos and for media without a duration.
        val percent = getPercent(video, currentPosition) ?: return null

        // The first two buckets are five points wide and the rest ten; a percentage below 0 or
        // above 100, such as a position past the end, gives null, and 7 gives "[5-10]".
        return when (percent) {
            in 0..4 -> "[0-5]"
            in 5..9 -> "[5-10]"
            in 10..19 -> "[10-20]"
            in 20..29 -> "[20-30]"
            in 30..39 -> "[30-40]"
            in 40..49 -> "[40-50]"
            in 50..59 -> "[50-60]"
            in 60..69 -> "[60-70]"
            in 70..79 -> "[70-80]"
            in 80..89 -> "[80-90]"
            in 90..100 -> "[90-100]"
            else -> null
        }
    }

    // Ten-percent bracket of the given percentage, 100 falling into the last one
    fun getPercentBracket(percent: Int): String {
        return if (percent in 0..100) {
            // 47 gives index 4 and "40-50"; 100 is forced to index 9 so it reads "90-100" instead
            // of opening a "100-110" bracket, and values outside 0 to 100 give an empty string.
            val bracketIndex = if (percent == 100) 9 else (percent.toFloat() / 10f).toInt()
            "${bracketIndex * 10}-${(bracketIndex + 1) * 10}"
        } else {
            ""
        }
    }

    /**
     * Null counts as 0, and integer division drops the units digit, so 57 gives 50 and 9 gives 0.
     */
    fun getScrollPercentRange(percent: Int?): Int = (percent ?: 0) / 10 * 10

    /**
     * Only ENABLED reports consent as "true"; exempted visitors are reported as "false" like
     * opted-out ones.
     */
    fun getVisitorConsent(ftvConsentState: ConsentState): String {
        return when (ftvConsentState) {
            ConsentState.DISABLED -> "false"
            ConsentState.ENABLED -> "true"
            ConsentState.EXEMPTED -> "false"
        }
    }

    fun getVisitorMode(ftvConsentState: ConsentState): String {
        return when (ftvConsentState) {
            ConsentState.DISABLED -> "optout"
            ConsentState.ENABLED -> "optin"
            ConsentState.EXEMPTED -> "exempt"
        }
    }

    /**
     * Returns an absolute epoch time in milliseconds, not a delay.
     */
    fun nextHitTime(keepAliveTimerPeriod: Long): Long {
        return System.currentTimeMillis() + keepAliveTimerPeriod
    }

    fun stcData(
        analytics: Analytics,
        trackingData: FtvVideoTrackingData?,
        optionalData: List<String> = emptyList()
    ): String {
        // Programme name, title and season prefer the analytics value, then the tracking data,
        // then an empty string; the remaining tracking fields read only the tracking data.
        val format = listOf(
            stcPair("nom_programme", AnalyticsUtil.slugify(analytics.programName ?: trackingData?.programName ?: "")),
            stcPair("titre_video", AnalyticsUtil.slugify(analytics.videoTitle ?: trackingData?.videoTitle ?: "")),
            stcPair("saison", (analytics.season ?: trackingData?.season ?: "").toString()),
            stcPair("date_diffusion", analytics.diffusionDate.orEmpty()),
            stcPair("place_tunnel", AnalyticsUtil.slugify(trackingData?.tunnelPosition)),
            stcPair("page_provenance", AnalyticsUtil.slugify(trackingData?.pageProvenance ?: "")),
            stcPair("zone_provenance", AnalyticsUtil.slugify(trackingData?.zoneProvenance ?: "")),
            stcPair("position_vignette", AnalyticsUtil.slugify(trackingData?.positionVignette ?: "")),
            stcPair("id_video_offre", AnalyticsUtil.slugify(trackingData?.idVideoOffre ?: "")),
            stcPair("type_video", analytics.videoType.orEmpty()),
            stcPair("video_category", analytics.videoCategory.orEmpty()),
            stcPair("video_sub_category", analytics.videoSubCategory.orEmpty())
        )

        // Pairs are joined with commas inside braces; when optionalData is non-empty it is
        // appended after a leading comma just before the closing brace, so one extra pair gives
        // {...,"break_duration":"30"}.
        return format.joinToString(separator = ",", prefix = "{", postfix = "${if (optionalData.isEmpty()) "" else optionalData.joinToString(separator = ",", prefix = ",")}}")
    }

    fun getIdSite(idSite: Int?): String {
        // A null site id becomes an empty string.
        return idSite?.let { "$it" } ?: ""
    }

    /**
     * Produces one quoted pair, so key a and value b give "a":"b"; values are inserted as given.
     */
    fun stcPair(key: String, value: String) = "\"$key\":\"$value\""

    private fun getAuthenticationStatus(): String {
        val userId = FtvPlayerConfiguration.publicId
        // A blank public id is treated the same as no id, reporting the user as not logged in.
        return if (userId == null || userId.isBlank()) "non_logge" else "logge"
    }

    private fun getVideoLoginStatus(loginRequired: Boolean): String {
        return if (loginRequired) "login_obligatoire" else "login_facultatif"
    }
}
