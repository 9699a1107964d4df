/*
 * Gateway video-work model, read from JSON through its SerializedName keys and passed around as a
 * Parcelable. Most getters read through the nullable meta and video parts, yielding null, 0 or
 * false when one is missing. Ad and analytics values come from latestMarkers, which prefers
 * currentMarkers over the response's markers, so setting currentMarkers redirects every pub getter
 * and npaw at once.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class InfoOeuvreVideo(
    @SerializedName("markers") override var markers: Markers?,
    @SerializedName("meta") override val meta: Meta?,
    @SerializedName("video") val video: Video?,
) : Parcelable, InfoOeuvre {

    /**
     * Being transient and outside the constructor, this value is skipped by Gson, not written to
     * the parcel and not kept by copy.
     */
    @Transient
    var currentMarkers: Markers? = null

    override val additionalTitle: String? get() = meta?.additionalTitle
    override val id: String? get() = meta?.id
    override val imageUrl: String? get() = meta?.imageUrl
    override val title: String? get() = meta?.title

    /**
     * Gives 0 when video or its duration is absent.
     */
    val realDuration: Int get() = video?.duration ?: 0
    val offline: Offline? get() = video?.offline

    val broadcastedAt: Date? get() = meta?.broadcasted_at
    val latestMarkers: Markers? get() = currentMarkers ?: markers

    /**
     * "manuel" gives MANUAL and "auto" gives AUTO; null, a missing video or any other text falls
     * back to NONE.
     */
    val timeshiftMode: TimeshiftMode
        get() = when (video?.timeshiftable) {
            TIMESHIFTABLE_MANUAL -> TimeshiftMode.MANUAL
            TIMESHIFTABLE_AUTO -> TimeshiftMode.AUTO
            else -> {
                TimeshiftMode.NONE
            }
        }

    fun getPreview6h(): Boolean {
        return latestMarkers?.pub?.isPreview6h ?: false
    }

    fun getCapping(): Long? = latestMarkers?.pub?.capping

    fun getCsid(): String? = latestMarkers?.pub?.csid
    fun getSfid(): String? = latestMarkers?.pub?.sfid
    fun getCaid(): String? = latestMarkers?.pub?.caid
    fun getAfid(): String? = latestMarkers?.pub?.afid
    fun getSupport(): String? = latestMarkers?.pub?.support
    fun getCuePoints(): FloatArray? = latestMarkers?.pub?.cuePoints
    fun getMediaTailorUrl(): String? = latestMarkers?.pub?.mediaTailorUrl

    // Npaw
    override val npaw: Npaw? get() = latestMarkers?.npaw

    // Videos
    fun getToken(): String? = video?.token

    /**
     * Only the first sprite sheet is used; an empty or absent list yields null.
     */
    fun getSpriteSheet(): SpriteSheet? = video?.spriteSheets?.let {
        if (it.isNotEmpty()) it[0] else null
    }

    fun getSkipRecap(): SkipSection? = video?.skipRecap
    fun getSkipIntro(): SkipSection? = video?.skipIntro
    fun getComingNext(): SkipSection? = video?.comingNext

    enum class TimeshiftMode {
        /** Pas de timeshift  */
        NONE,

        /** Avec timeshift  */
        MANUAL,

        /** Avec timeshift automatique  */
        AUTO
    }

    companion object {
        const val TIMESHIFTABLE_MANUAL: String = "manuel"
        const val TIMESHIFTABLE_AUTO: String = "auto"
    }
}
