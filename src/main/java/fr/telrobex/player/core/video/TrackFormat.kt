/*
 * Describes a media track by language code, height and container MIME type, built directly or from
 * an ExoPlayer Format. Language codes map to French display names, accessibility labels and
 * slugified analytics names. It sorts by language priority and parcels its three fields in a fixed
 * order.
 */
package fr.telrobex.player.core.video

import android.os.Parcel
import android.os.Parcelable

import com.google.android.exoplayer2.Format

import fr.telrobex.player.util.AnalyticsUtil

import java.util.Locale

data class TrackFormat(
    val lang: String?,
    val height: Int,
    val containerMimeType: String? = null,
) : Parcelable, Comparable<TrackFormat> {

    /**
     * A null Format language falls back to "fr", so tracks built this way always carry a language.
     */
    constructor(mediaFormat: Format) : this(
        mediaFormat.language ?: DEFAULT_LANG,
        mediaFormat.height,
        mediaFormat.containerMimeType
    )

    /**
     * Only the three accessibility codes get a longer label; every other code, qaa included,
     * reuses name.
     */
    val contentDescription
        get() = when (lang) {
            VALUE_QAD -> ACCESSIBILITY_QAD
            VALUE_QSM -> ACCESSIBILITY_QSM
            VALUE_QTZ -> ACCESSIBILITY_QTZ
            else -> name
        }

    /**
     * Codes match case-sensitively here. Other codes use Locale's French display name in
     * lowercase; for example, "en" gives "anglais".
     */
    val name
        get() = when (lang) {
            VALUE_QAA -> NAME_QAA
            VALUE_QAD -> NAME_QAD
            VALUE_QSM -> NAME_QSM
            VALUE_QTZ -> NAME_QTZ
            else -> Locale(lang).getDisplayName(Locale.FRENCH)
                .lowercase(Locale.ROOT)
        }

    /**
     * The suffixes keep accessibility tracks distinct from plain French after slugifying, since
     * their names are all "français".
     */
    val trackingName
        get() = AnalyticsUtil.slugify(
            name + when (lang) {
                VALUE_QSM -> "_sme"
                VALUE_QTZ -> "_ad"
                VALUE_QAD -> "_ad"
                else -> ""
            }
        )

    /**
     * If user's preference is for "fra" or "fre" track, player could use "fr" (default) track instead.
     */
    fun isSameLanguage(lang: String?): Boolean {
        if (lang.isNullOrEmpty()) return false
        // Any two of "fr", "fra" and "fre" match each other. This check is case-sensitive, but the
        // fallback below lowercases both sides, so "EN" matches "en".
        if ((lang == DEFAULT_LANG || lang == DEFAULT_LANG_V2 || lang == DEFAULT_LANG_V3) &&
            (this.lang == DEFAULT_LANG || this.lang == DEFAULT_LANG_V2 || this.lang == DEFAULT_LANG_V3)
        ) {
            return true
        }
        return lang.lowercase(Locale.ROOT) == this.lang?.lowercase(Locale.ROOT)
    }

    override fun compareTo(other: TrackFormat): Int {
        // Priorities range from 0 to 3. A French track (0) against qaa (1) gives -1, so French
        // sorts first.
        return this.getPriority() - other.getPriority()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lang)
        out.writeInt(height)
        out.writeString(containerMimeType)
    }

    /**
     * Give a priority, in order to sort the track list (for subtitles and audios) :
     * 1. FR (all)
     * 2. VO
     * 3. Accessibilities
     */
    private fun getPriority(): Int {
        // Lowercasing lets "FRA" rank 0 as well; a null lang falls through to 3.
        return when (lang?.lowercase(Locale.ROOT)) {
            DEFAULT_LANG, DEFAULT_LANG_V2, DEFAULT_LANG_V3 -> 0
            VALUE_QAA -> 1
            VALUE_QAD, VALUE_QSM, VALUE_QTZ -> 2
            else -> 3
        }
    }

    companion object {

        const val DEFAULT_LANG = "fr"

        private const val DEFAULT_LANG_V2 = "fra"
        private const val DEFAULT_LANG_V3 = "fre"

        const val VALUE_QSM = "qsm" // sourd et malentendant (SME)
        const val VALUE_QAD = "qad" // audio description (AD)
        const val VALUE_QTZ = "qtz" // audio description (AD)

        private const val VALUE_QAA = "qaa" // version original

        private const val NAME_QSM = "français"
        private const val NAME_QAD = "français"
        private const val NAME_QTZ = "français"
        private const val NAME_QAA = "version originale"

        private const val ACCESSIBILITY_QSM = "français sourds et malentendants"
        private const val ACCESSIBILITY_QAD = "français audio description"
        private const val ACCESSIBILITY_QTZ = "français audio description"

        @JvmField
        val CREATOR: Parcelable.Creator<TrackFormat> = object : Parcelable.Creator<TrackFormat> {
            override fun createFromParcel(parcel: Parcel): TrackFormat {
                return TrackFormat(parcel.readString(), parcel.readInt(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TrackFormat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
