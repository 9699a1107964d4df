/*
 * Maps video track heights to quality tiers and picks the track that matches a chosen tier. The
 * tiers use contiguous height ranges, and AUTOMATIC has no range and means no track is forced
 * (null). getQualityList builds the list of tiers present in the tracks. getSelectedTrack reads
 * the stored preference through UserPrefsUtils and passes it to getTrackForQuality. Titles and
 * descriptions come from string resources that differ between TV and other devices.
 */
package fr.telrobex.player.util

import android.content.Context
import fr.telrobex.player.R
import fr.telrobex.player.core.video.TrackFormat

@InternalApi
object QualityUtils {

    /**
     * The ranges leave no gaps from 0 upward, so every non-negative height falls in exactly one
     * tier.
     */
    private val QUALITY_MINI_RANGE = 0..359
    private val QUALITY_COMPACT_RANGE = 360..719
    private val QUALITY_STANDARD_RANGE = 720..1079
    private val QUALITY_HIGH_RANGE = 1080..Int.MAX_VALUE

    /**
     * Enum used to represent the different qualities of a video
     *
     * @property range the video height in pixels
     */
    enum class Quality(val range: IntRange?) {
        /**
         * A null range never matches, so getQuality can never return AUTOMATIC.
         */
        AUTOMATIC(null),
        MINI(QUALITY_MINI_RANGE),
        COMPACT(QUALITY_COMPACT_RANGE),
        STANDARD(QUALITY_STANDARD_RANGE),
        HIGH(QUALITY_HIGH_RANGE);

        /**
         * On TV devices COMPACT and STANDARD use different resources than on other devices.
         */
        fun getTitle(context: Context): String {
            val tvDevice = DeviceUtil.isTVDevice(context)
            return context.getString(
                    when (this) {
                        AUTOMATIC -> R.string.ftv_player_settings_qualite_video_automatique
                        MINI -> R.string.ftv_player_settings_qualite_video_mini
                        COMPACT -> if (tvDevice) R.string.ftv_player_settings_qualite_video_compacte else R.string.ftv_player_settings_qualite_video_eco
                        STANDARD -> if (tvDevice) R.string.ftv_player_settings_qualite_video_eco else R.string.ftv_player_settings_qualite_video_standard
                        HIGH -> R.string.ftv_player_settings_qualite_video_superieur
                    }
            )
        }

        /**
         * Returns null for AUTOMATIC, which has no description.
         */
        fun getInfo(context: Context): String? {
            val tvDevice = DeviceUtil.isTVDevice(context)
            return when (this) {
                AUTOMATIC -> null
                MINI -> context.getString(R.string.ftv_player_settings_qualite_video_mini_info)
                COMPACT -> context.getString(if (tvDevice) R.string.ftv_player_settings_qualite_video_compacte_info else R.string.ftv_player_settings_qualite_video_eco_info)
                STANDARD -> context.getString(if (tvDevice) R.string.ftv_player_settings_qualite_video_eco_info else R.string.ftv_player_settings_qualite_video_standard_info)
                HIGH -> context.getString(R.string.ftv_player_settings_qualite_video_superieur_info)
            }
        }
    }

    /**
     * AUTOMATIC is always first, followed by the tiers present in ascending height order without
     * duplicates; e.g. heights 1080, 360, 480 give AUTOMATIC, COMPACT, HIGH, and null tracks give
     * just AUTOMATIC.
     */
    fun getQualityList(tracks: List<TrackFormat>?): List<Quality> {
        val tracksSorted = tracks?.sortedBy { it.height }
        val trackList = mutableListOf(Quality.AUTOMATIC)
        tracksSorted?.forEach { track ->
            val quality = getQuality(track.height)
            if (!trackList.contains(quality)) trackList.add(quality)
        }
        return trackList
    }

    fun getSelectedTrack(context: Context, tracks: List<TrackFormat>?, wifi: Boolean): TrackFormat? {
        val selectedQuality = UserPrefsUtils.getSelectedVideoQuality(context)
        return if (selectedQuality == Quality.AUTOMATIC) null else getTrackForQuality(selectedQuality, tracks, wifi)
    }

    /**
     * With tracks sorted tallest first, wifi takes the tallest track inside the tier and otherwise
     * the shortest; e.g. STANDARD with heights 720 and 1000 gives 1000 on wifi and 720 otherwise,
     * and null tracks or no match give null.
     */
    fun getTrackForQuality(quality: Quality, tracks: List<TrackFormat>?, wifi: Boolean): TrackFormat? {
        if (quality == Quality.AUTOMATIC) return null
        val tracksSorted = tracks?.sortedByDescending { it.height } ?: return null
        return if (wifi) {
            tracksSorted.firstOrNull { quality.range?.contains(it.height) == true }
        } else tracksSorted.lastOrNull { quality.range?.contains(it.height) == true }
    }

    /**
     * first throws NoSuchElementException for a negative height, because no range contains it.
     */
    fun getQuality(height: Int): Quality {
        return Quality.values().first { it.range?.contains(height) == true }
    }

    /**
     * Depends on declaration order: index 0 is AUTOMATIC.
     */
    fun getDefaultQuality(): Quality {
        return Quality.values()[0]
    }
}
