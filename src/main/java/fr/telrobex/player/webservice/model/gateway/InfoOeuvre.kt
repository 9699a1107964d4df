package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Base webservice model that contains all known data structure.
 */
data class InfoOeuvre constructor(
    @field:SerializedName("markers")
    var markers: Markers?,

    @field:SerializedName("video")
    val video: Video?,

    @field:SerializedName("meta")
    val meta: Meta?
) : Parcelable {

    @Transient
    var currentMarkers: Markers? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable child is written as an int flag, 0 for null and 1 for present, followed by its
     * own fields. The order markers, video, meta must match the reads in Creator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (markers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // markers is a var, so it cannot be smart-cast after the null check.
            markers!!.writeToParcel(out, flags)
        }

        if (video == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            video.writeToParcel(out, flags)
        }

        if (meta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            meta.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<InfoOeuvre> {
        override fun createFromParcel(parcel: Parcel): InfoOeuvre {
            return InfoOeuvre(
                if (parcel.readInt() == 0) null else Markers.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Video.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Meta.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<InfoOeuvre?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * currentMarkers wins whenever it is set; markers is only the fallback.
     */
    fun getLatestMarkers(): Markers? {
        return currentMarkers ?: markers
    }

    fun getSfid(): String? {
        return getLatestMarkers()?.pub?.sfid
    }

    companion object {
        const val TIMESHIFTABLE_MANUAL = "manuel"
        const val TIMESHIFTABLE_AUTO = "auto"
        @JvmField
        val CREATOR: Parcelable.Creator<InfoOeuvre> = Creator()
    }

    val id: String? get() = meta?.id
    
    val title: String? get() = meta?.title

    val image: String? get() = meta?.imageUrl

    val afid: String? get() = getLatestMarkers()?.pub?.afid

    val caid: String? get() = getLatestMarkers()?.pub?.caid

    fun getComingNext(): SkipSection? {
        return video?.comingNext
    }

    fun getCuePoints(): FloatArray? {
        return getLatestMarkers()?.pub?.cuePoints
    }

    fun getCsid(): String? {
        return getLatestMarkers()?.pub?.csid
    }

    fun getMediaTailorUrl(): String? {
        return getLatestMarkers()?.pub?.mediaTailorUrl
    }

    fun getNpaw(): Npaw? {
        return getLatestMarkers()?.npaw
    }

    fun getPreview6h(): Boolean {
        return getLatestMarkers()?.pub?.isPreview6h ?: false
    }

    fun getRealDuration(): Int {
        return video?.duration ?: 0
    }

    fun getToken(): String? {
        return video?.token
    }

    fun getSpriteSheet(): SpriteSheet? {
        // Only the first sprite sheet is used; an empty or absent list gives null.
        return video?.spriteSheets?.firstOrNull()
    }

    fun getAdditionalTitle(): String? {
        return meta?.additionalTitle
    }

    fun getBroadcastedAt(): Date? {
        return meta?.broadcasted_at
    }

    fun getCapping(): Long? {
        return getLatestMarkers()?.pub?.capping
    }

    fun getTimeshiftMode(): TimeshiftMode {
        // Exact, case-sensitive match; null or any other value gives NONE.
        return when (video?.timeshiftable) {
            TIMESHIFTABLE_MANUAL -> TimeshiftMode.MANUAL
            TIMESHIFTABLE_AUTO -> TimeshiftMode.AUTO
            else -> TimeshiftMode.NONE
        }
    }

    fun getSkipIntro(): SkipSection? {
        return video?.skipIntro
    }

    fun getSkipRecap(): SkipSection? {
        return video?.skipRecap
    }

    fun getOffline(): Offline? {
        return video?.offline
    }

    enum class TimeshiftMode {
        NONE,
        MANUAL,
        AUTO
    }
}
