/*
 * Holds ad settings that Gson fills from JSON by their serialized names, and flattens them into an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order with the same encoding, because a Parcel carries no field names. Each nullable number or
 * Boolean is written as an int flag, 0 for null and 1 for present, followed by the value only when
 * present.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pub(
        @SerializedName("capping") val capping: Long? = null,
        @SerializedName("csid") val csid: String? = null,
        @SerializedName("caid") val caid: String? = null,
        @SerializedName("afid") val afid: String? = null,
        @SerializedName("sfid") val sfid: String? = null,
        @SerializedName("midroll_timecode") val cuePoints: FloatArray? = null,
        @SerializedName("isPreview6h") val isPreview6h: Boolean?,
        @SerializedName("mediaTailorUrl") val mediaTailorUrl: String? = null,
        @SerializedName("pollingInterval") val pollingInterval: Int? = null) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: a null capping writes a single 0, so the reader sees 0 and skips readLong. A
        // capping of 5 writes 1 and then 5.
        if (capping != null) {
            out.writeInt(1)
            out.writeLong(capping)
        } else {
            out.writeInt(0)
        }
        out.writeString(csid)
        out.writeString(caid)
        out.writeString(afid)
        out.writeString(sfid)
        out.writeFloatArray(cuePoints)
        if (isPreview6h != null) {
            out.writeInt(1)
            // The Boolean is sent as a second int, 1 for true and 0 for false, and is read back as
            // readInt() != 0.
            out.writeInt(if (isPreview6h) 1 else 0)
        } else {
            out.writeInt(0)
        }
        out.writeString(mediaTailorUrl)
        if (pollingInterval != null) {
            out.writeInt(1)
            out.writeInt(pollingInterval)
        } else {
            out.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pub> = object : Parcelable.Creator<Pub> {
            // The constructor arguments are read by position, in the same order as the writes
            // above.
            override fun createFromParcel(`in`: Parcel) = Pub(
                    if (`in`.readInt() == 0) null else `in`.readLong(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.createFloatArray(),
                    if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else `in`.readInt()
            )

            override fun newArray(size: Int): Array<Pub?> = arrayOfNulls(size)
        }
    }
}
