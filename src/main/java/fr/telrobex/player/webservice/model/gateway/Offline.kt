/*
 * Carries four nullable quality integers that Gson fills from JSON, and makes them Parcelable.
 * Parcel.writeInt cannot record null, so each value is written as a presence flag, followed by the
 * value only when it is present. createFromParcel reads each flag and then its value in the same
 * field order.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Offline(
    @SerializedName("default_quality") var defaultQuality: Int?,
    @SerializedName("low_quality") val lowQuality: Int?,
    @SerializedName("medium_quality") val mediumQuality: Int?,
    @SerializedName("high_quality") val highQuality: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 means null and no value follows; a flag of 1 means the int comes next. For
        // example, defaultQuality = null and lowQuality = 720 write 0, then 1, 720.
        if (defaultQuality == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            defaultQuality?.let { parcel.writeInt(it) }
        }
        if (lowQuality == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lowQuality?.let { parcel.writeInt(it) }
        }
        if (mediumQuality == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mediumQuality?.let { parcel.writeInt(it) }
        }
        if (highQuality == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            highQuality?.let { parcel.writeInt(it) }
        }
    }

    class Creator : Parcelable.Creator<Offline> {
        override fun createFromParcel(parcel: Parcel): Offline {
            // Each argument reads its flag before its value. Kotlin evaluates arguments left to
            // right, so the four flag/value pairs are read in the order they were written.
            return Offline(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Offline?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Offline> = Creator()
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
