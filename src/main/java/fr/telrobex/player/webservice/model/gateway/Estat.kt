/*
 * Holds a record of 29 nullable string fields that Gson fills by the names in each SerializedName
 * annotation, and that can be passed between Android components as a Parcelable. writeToParcel
 * writes every field as a string in declaration order, and Creator.createFromParcel reads them
 * back positionally into the primary constructor. Both lists must keep the same order and count,
 * so a new field needs a write and a read at the same position.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a JSON object missing a key, or a caller passing no
 * arguments, leaves that field null instead of failing.
 */
data class Estat(
    @SerializedName("serial") var serial:String? = null,
    @SerializedName("level1") var level1:String? = null,
    @SerializedName("level2") var level2:String? = null,
    @SerializedName("level3") var level3:String? = null,
    @SerializedName("level4") var level4:String? = null,
    @SerializedName("level5") var level5:String? = null,
    @SerializedName("streamGenre") var streamGenre:String? = null,
    @SerializedName("crmID") var crmID:String? = null,
    @SerializedName("dom") var dom:String? = null,
    @SerializedName("streamName") var streamName:String? = null,
    @SerializedName("newLevel1") var newLevel1:String? = null,
    @SerializedName("newLevel2") var newLevel2:String? = null,
    @SerializedName("newLevel3") var newLevel3:String? = null,
    @SerializedName("newLevel4") var newLevel4:String? = null,
    @SerializedName("newLevel5") var newLevel5:String? = null,
    @SerializedName("newLevel6") var newLevel6:String? = null,
    @SerializedName("newLevel7") var newLevel7:String? = null,
    @SerializedName("newLevel8") var newLevel8:String? = null,
    @SerializedName("newLevel9") var newLevel9:String? = null,
    @SerializedName("newLevel10") var newLevel10:String? = null,
    @SerializedName("newLevel11") var newLevel11:String? = null,
    @SerializedName("newLevel12") var newLevel12:String? = null,
    @SerializedName("newLevel13") var newLevel13:String? = null,
    @SerializedName("newLevel14") var newLevel14:String? = null,
    @SerializedName("newLevel15") var newLevel15:String? = null,
    @SerializedName("mediaContentId") var mediaContentId:String? = null,
    @SerializedName("mediaDiffMode") var mediaDiffMode:String? = null,
    @SerializedName("mediaChannel") var mediaChannel:String? = null,
    @SerializedName("netMeasurement") var netMeasurement:String? = null,

) : Parcelable{
    companion object {
        /**
         * Android finds a Parcelable's CREATOR through a static field, and JvmField exposes it as
         * a plain static field rather than only a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Estat> = Creator()
    }

    // Returns 0 because only strings are written and no file descriptors are included.
    override fun describeContents() = 0

    // writeString accepts null, so a null field round-trips as null; for example, a null serial is
    // written first and read back as null by the first readString.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(serial)
        writeString(level1)
        writeString(level2)
        writeString(level3)
        writeString(level4)
        writeString(level5)
        writeString(streamGenre)
        writeString(crmID)
        writeString(dom)
        writeString(streamName)
        writeString(newLevel1)
        writeString(newLevel2)
        writeString(newLevel3)
        writeString(newLevel4)
        writeString(newLevel5)
        writeString(newLevel6)
        writeString(newLevel7)
        writeString(newLevel8)
        writeString(newLevel9)
        writeString(newLevel10)
        writeString(newLevel11)
        writeString(newLevel12)
        writeString(newLevel13)
        writeString(newLevel14)
        writeString(newLevel15)
        writeString(mediaContentId)
        writeString(mediaDiffMode)
        writeString(mediaChannel)
        writeString(netMeasurement)
    }
    // Each readString fills the next constructor parameter in order, so its position must match
    // the matching write in writeToParcel.
    class Creator : Parcelable.Creator<Estat> {
        override fun createFromParcel(parcel: Parcel) = Estat(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )

        /**
         * Gives the framework an empty typed array of the requested size; a size of 0 yields an
         * empty array.
         */
        override fun newArray(size: Int): Array<Estat?> {
            return arrayOfNulls(size)
        }
    }
}
