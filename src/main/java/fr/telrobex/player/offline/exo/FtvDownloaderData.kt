/*
 * Holds the metadata carried in a download request's data bytes, namely the video, options, title
 * and thumbnail bytes, and parcels it so that FtvDownloader can rebuild it. The write order in
 * writeToParcel must match the read order in createFromParcel, and FtvDownloader finds the static
 * CREATOR field by reflection.
 */
package fr.telrobex.player.offline.exo

import android.os.Parcel
import android.os.Parcelable
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.offline.config.FtvOfflineOptions

data class FtvDownloaderData(
    val ftvVideo: FtvVideo?,
    val options: FtvOfflineOptions?,
    val title: String?,
    val bitmapByteArray: ByteArray?
) : Parcelable {

    // The bitmap bytes are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FtvDownloaderData

        if (ftvVideo != other.ftvVideo) return false
        if (options != other.options) return false
        if (title != other.title) return false
        // Two null arrays count as equal, while a null array and a non-null array do not.
        if (bitmapByteArray != null) {
            if (other.bitmapByteArray == null) return false
            if (!bitmapByteArray.contentEquals(other.bitmapByteArray)) return false
        } else if (other.bitmapByteArray != null) return false

        return true
    }

    /**
     * Hashes the array by content, as equals compares it, so equal instances get equal hashes.
     * Each null field contributes 0.
     */
    override fun hashCode(): Int {
        var result = ftvVideo?.hashCode() ?: 0
        result = 31 * result + (options?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (bitmapByteArray?.contentHashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(ftvVideo, flags)
        // The options go through Java serialization rather than Parcelable.
        out.writeSerializable(options)
        out.writeString(title)
        // A null array is written as a marker, and createByteArray reads it back as null.
        out.writeByteArray(bitmapByteArray)
    }

    class Creator : Parcelable.Creator<FtvDownloaderData> {
        /**
         * Reads the fields in write order, using this class's loader to resolve the video's
         * Parcelable type.
         */
        override fun createFromParcel(parcel: Parcel): FtvDownloaderData {
            return FtvDownloaderData(
                ftvVideo = parcel.readParcelable(FtvDownloaderData::class.java.classLoader),
                options = parcel.readSerializable() as FtvOfflineOptions?,
                title = parcel.readString(),
                bitmapByteArray = parcel.createByteArray()
            )
        }

        override fun newArray(size: Int): Array<FtvDownloaderData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a real static field, which Android parceling and the reflective
         * lookup both need.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FtvDownloaderData> = Creator()
    }
}
