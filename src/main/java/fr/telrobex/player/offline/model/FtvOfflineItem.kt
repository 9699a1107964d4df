package fr.telrobex.player.offline.model

import android.os.Parcel
import android.os.Parcelable
import fr.telrobex.player.core.init.FtvVideo
import java.util.Date

/**
 * FtvOfflineItem represents an offline stored video.
 *
 * @property video that can be stored.
 * @property state is the current state of the item.
 * @property progress is the downloading progress.
 * @property size is the downloaded video size.
 * @property quality is the video quality.
 * @property dataDownloaded is the current data downloaded for this item
 * @property expiration is the date of expiration of the specific offline item.
 */
data class FtvOfflineItem(
    val video: FtvVideo,
    var state: FtvOfflineState,
    var progress: Int,
    var size: Long,
    var quality: Int,
    var dataDownloaded: Long,
    var expiration: Date? = null,
) : Parcelable {

    /**
     * Equality and hash use only video.value, so two items for the same video with different
     * state, progress or size are equal, and sets or maps keep one entry per video.
     */
    override fun equals(other: Any?) = other is FtvOfflineItem && video.value == other.video.value

    override fun hashCode() = video.value.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in the exact order createFromParcel reads them back, so adding or
        // reordering one must change both sides.
        parcel.writeParcelable(video, flags)
        parcel.writeParcelable(state, flags)
        parcel.writeInt(progress)
        parcel.writeLong(size)
        parcel.writeInt(quality)
        parcel.writeLong(dataDownloaded)
        parcel.writeSerializable(expiration)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FtvOfflineItem> {
        /**
         * The !! calls throw if the parcel holds null for video or state; only expiration may come
         * back null.
         */
        override fun createFromParcel(parcel: Parcel) = FtvOfflineItem(
            parcel.readParcelable<FtvVideo>(FtvOfflineItem::class.java.classLoader)!!,
            parcel.readParcelable<FtvOfflineState>(FtvOfflineItem::class.java.classLoader)!!,
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readSerializable() as Date?
        )

        override fun newArray(size: Int): Array<FtvOfflineItem?> = arrayOfNulls(size)
    }
}
