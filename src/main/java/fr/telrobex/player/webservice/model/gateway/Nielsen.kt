/*
 * Holds one record of string fields, filled from JSON through the Gson serialized names and passed
 * between Android components as a Parcelable. writeToParcel writes all 31 properties as strings in
 * constructor order, and Creator.createFromParcel reads them back in that same order, matching
 * purely by position. Adding, removing or reordering a property means changing the constructor,
 * the write sequence and the read sequence together. A null property survives the trip, because
 * Parcel.writeString and readString carry null.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String. Only apid and channelName have no default, so Kotlin
 * callers must pass those two, even if only as null.
 */
data class Nielsen(
    @SerializedName("apid") var apid: String?,
    @SerializedName("channelName") var channelName: String?,
    @SerializedName("type") var type: String? = null,
    @SerializedName("assetid") var assetId: String? = null,
    @SerializedName("program") var program: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("length") var length: String? = null,
    @SerializedName("islivestn") var isLivesTn: String? = null,
    @SerializedName("cli_md") var cliMd: String? = null,
    @SerializedName("cli_cn") var cliCn: String? = null,
    @SerializedName("cli_ch") var cliCh: String? = null,
    @SerializedName("nol_p0") var nolP0: String? = null,
    @SerializedName("nol_p1") var nolP1: String? = null,
    @SerializedName("nol_p2") var nolP2: String? = null,
    @SerializedName("nol_p3") var nolP3: String? = null,
    @SerializedName("nol_p4") var nolP4: String? = null,
    @SerializedName("nol_p5") var nolP5: String? = null,
    @SerializedName("nol_p6") var nolP6: String? = null,
    @SerializedName("nol_p7") var nolP7: String? = null,
    @SerializedName("nol_p8") var nolP8: String? = null,
    @SerializedName("nol_p9") var nolP9: String? = null,
    @SerializedName("nol_p10") var nolP10: String? = null,
    @SerializedName("nol_p11") var nolP11: String? = null,
    @SerializedName("nol_p12") var nolP12: String? = null,
    @SerializedName("nol_p13") var nolP13: String? = null,
    @SerializedName("nol_p14") var nolP14: String? = null,
    @SerializedName("nol_p15") var nolP15: String? = null,
    @SerializedName("nol_p16") var nolP16: String? = null,
    @SerializedName("nol_p17") var nolP17: String? = null,
    @SerializedName("nol_p18") var nolP18: String? = null,
    @SerializedName("nol_p19") var nolP19: String? = null,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Nielsen> = Creator()
    }

    class Creator : Parcelable.Creator<Nielsen> {

        override fun createFromParcel(source: Parcel): Nielsen {
            // The arguments are read left to right, so the 31 reads fill apid, then channelName,
            // and so on down to nolP19. This mirrors writeToParcel exactly. A missing or extra
            // read would shift every later value into the wrong property.
            val streamingParam = Nielsen(
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString()
            )
            return streamingParam
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Nielsen?> {
            return arrayOfNulls(size)
        }
    }

    // Zero says the parcel holds no file descriptors, since only strings are written.
    override fun describeContents(): Int {
        return 0
    }

    // The order of the writes below is the format that createFromParcel depends on. The flags are
    // not used.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.apid)
        dest.writeString(this.channelName)
        dest.writeString(this.type)
        dest.writeString(this.assetId)
        dest.writeString(this.program)
        dest.writeString(this.title)
        dest.writeString(this.length)
        dest.writeString(this.isLivesTn)
        dest.writeString(this.cliMd)
        dest.writeString(this.cliCn)
        dest.writeString(this.cliCh)
        // The twenty nol_p values are written in ascending index, from nolP0 through nolP19,
        // matching their order in the constructor.
        dest.writeString(this.nolP0)
        dest.writeString(this.nolP1)
        dest.writeString(this.nolP2)
        dest.writeString(this.nolP3)
        dest.writeString(this.nolP4)
        dest.writeString(this.nolP5)
        dest.writeString(this.nolP6)
        dest.writeString(this.nolP7)
        dest.writeString(this.nolP8)
        dest.writeString(this.nolP9)
        dest.writeString(this.nolP10)
        dest.writeString(this.nolP11)
        dest.writeString(this.nolP12)
        dest.writeString(this.nolP13)
        dest.writeString(this.nolP14)
        dest.writeString(this.nolP15)
        dest.writeString(this.nolP16)
        dest.writeString(this.nolP17)
        dest.writeString(this.nolP18)
        dest.writeString(this.nolP19)
    }
}
