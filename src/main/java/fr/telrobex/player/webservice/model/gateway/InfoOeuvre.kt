/*
 * Holds the markers, video and meta blocks of a gateway response, which Gson fills by their
 * serialized field names, and exposes flat read-only properties over them. These properties fall
 * back to null, false, 0 or NONE when a block or a field is missing. Properties taken from markers
 * read through latestMarkers, which prefers currentMarkers when a caller has set it. The object
 * crosses Parcel as three pairs of a presence flag and a block, and currentMarkers is not written,
 * so a rebuilt instance falls back to markers.
 */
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

    /**
     * Marked transient, so Gson's default exclusion of transient fields skips it; it is also left
     * out of writeToParcel.
     */
    @Transient
    var currentMarkers: Markers? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes markers, video, then meta, each as a 0/1 presence int followed by the block's own
     * data; Creator.createFromParcel must read them back in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (markers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // markers is a var, so the compiler cannot smart-cast it after the null check, and !!
            // is needed here.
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
            // Kotlin evaluates the arguments left to right, so each flag is read just before the
            // block it guards, mirroring writeToParcel.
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
     * Example: if currentMarkers is null and markers is set, markers is returned; once
     * currentMarkers is set, it wins.
     */
    val latestMarkers: Markers? get() {
        return currentMarkers ?: markers
    }

    val sfid: String? get() {
        return latestMarkers?.pub?.sfid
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

    val afid: String? get() = latestMarkers?.pub?.afid

    val caid: String? get() = latestMarkers?.pub?.caid

    val comingNext: SkipSection? get() {
        return video?.comingNext
    }

    val cuePoints: FloatArray? get() {
        return latestMarkers?.pub?.cuePoints
    }

    val csid: String? get() {
        return latestMarkers?.pub?.csid
    }

    val mediaTailorUrl: String? get() {
        return latestMarkers?.pub?.mediaTailorUrl
    }

    val npaw: Npaw? get() {
        return latestMarkers?.npaw
    }

    val lumen: Lumen? get() {
        return latestMarkers?.lumen
    }

    /**
     * False when markers, pub or the flag itself is absent.
     */
    val preview6h: Boolean get() {
        return latestMarkers?.pub?.isPreview6h ?: false
    }

    /**
     * 0 when video or its duration is absent.
     */
    val realDuration: Int get() {
        return video?.duration ?: 0
    }

    val token: String? get() {
        return video?.token
    }

    /**
     * Only the first sprite sheet is used; the result is null for a missing or empty list.
     */
    val spriteSheet: SpriteSheet? get() {
        return video?.spriteSheets?.firstOrNull()
    }

    val additionalTitle: String? get() {
        return meta?.additionalTitle
    }

    val broadcastedAt: Date? get() {
        return meta?.broadcasted_at
    }

    val capping: Long? get() {
        return latestMarkers?.pub?.capping
    }

    /**
     * Case-sensitive string match: "auto" gives AUTO, while null, "Auto" or any other value gives
     * NONE.
     */
    val timeshiftMode: TimeshiftMode get() {
        return when (video?.timeshiftable) {
            TIMESHIFTABLE_MANUAL -> TimeshiftMode.MANUAL
            TIMESHIFTABLE_AUTO -> TimeshiftMode.AUTO
            else -> TimeshiftMode.NONE
        }
    }

    val skipIntro: SkipSection? get() {
        return video?.skipIntro
    }

    val skipRecap: SkipSection? get() {
        return video?.skipRecap
    }

    val offline: Offline? get() {
        return video?.offline
    }

    enum class TimeshiftMode {
        NONE,
        MANUAL,
        AUTO
    }
}
