/*
 * Holds a video's tracking metadata and lets it pass between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel work as a pair: the reader takes fields in exactly
 * the order the writer puts them out. Any field that is added, removed or reordered must therefore
 * change in both places.
 */
package fr.telrobex.player.core.init

import android.os.Parcel
import android.os.Parcelable

data class FtvVideoTrackingData(
    var programName: String = "",
    var videoTitle: String = "",
    var season: Int? = null,
    internal var tunnelPosition: String = "",
    internal var tunnelSize: Int? = null,
    var pageProvenance: String = "",
    var zoneProvenance: String = "",
    var positionVignette: String = "",
    var idVideoOffre: String = "",
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(programName)
        out.writeString(videoTitle)
        // A nullable Int is written as a presence flag, 0 for null or 1 followed by the value; for
        // example, season = 3 writes 1 then 3, while a null season writes only 0.
        if (season == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(season!!)
        }
        out.writeString(tunnelPosition)
        // This uses the same flag scheme as season, and the reader depends on it to know whether a
        // second Int follows.
        if (tunnelSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tunnelSize!!)
        }
        out.writeString(pageProvenance)
        out.writeString(zoneProvenance)
        out.writeString(positionVignette)
        out.writeString(idVideoOffre)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FtvVideoTrackingData> = object : Parcelable.Creator<FtvVideoTrackingData> {
            override fun createFromParcel(parcel: Parcel): FtvVideoTrackingData {
                // Fields are read back in the writer's order; for each nullable Int the flag is
                // read first, and the value is read only when the flag is non-zero.
                return FtvVideoTrackingData(
                    programName = parcel.readString()!!,
                    videoTitle = parcel.readString()!!,
                    season = if (parcel.readInt() == 0) null else parcel.readInt(),
                    tunnelPosition = parcel.readString()!!,
                    tunnelSize = if (parcel.readInt() == 0) null else parcel.readInt(),
                    pageProvenance = parcel.readString()!!,
                    zoneProvenance = parcel.readString()!!,
                    positionVignette = parcel.readString()!!,
                    idVideoOffre = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<FtvVideoTrackingData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
