/*
 * Gson fills the fields from the JSON names in @SerializedName, and Parcelable lets a program
 * travel in Intents and saved state. writeToParcel and CREATOR must handle the same fields in the
 * same order, with the same encoding for nulls, or every field after a mismatch reads back wrong.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One program of a live channel's EPG: start date, expected duration in seconds, display data and
 * the markers that replace the channel's markers while it is on air.
 */
data class BroadcastTime(
    @SerializedName("date") val date: Date?,
    @SerializedName("expected_duration") val expectedDuration: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("markers") val markers: Markers?,
    @SerializedName("pretitle") val pretitle: String? = null,
    @SerializedName("additional_title") val additionalTitle: String? = null,
    @SerializedName("editorial_title") val editorialTitle: String? = null,
) : Parcelable {

    /** Same program: same start and same title (a refreshed EPG gives new instances). */
    fun isSimilar(other: BroadcastTime?): Boolean =
        other != null && date?.time == other.date?.time && title == other.title

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null date or duration is written as -1 and read back as null, so any negative value,
        // including a date before 1970, reads back as null.
        out.writeLong(date?.time ?: -1L)
        out.writeLong(expectedDuration ?: -1L)
        out.writeString(title)
        out.writeString(imageUrl)
        // A 0 or 1 flag tells the reader whether a Markers block follows; Markers writes its own
        // fields.
        if (markers == null) out.writeInt(0) else { out.writeInt(1); markers.writeToParcel(out, flags) }
        out.writeString(pretitle)
        out.writeString(additionalTitle)
        out.writeString(editorialTitle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BroadcastTime> {
            // Reads in the order written: date, duration, title, image URL, markers flag and
            // block, pretitle, additional title, editorial title.
            override fun createFromParcel(parcel: Parcel) = BroadcastTime(
                parcel.readLong().takeIf { it >= 0 }?.let { Date(it) },
                parcel.readLong().takeIf { it >= 0 },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Markers.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<BroadcastTime?> = arrayOfNulls(size)
        }
    }
}
