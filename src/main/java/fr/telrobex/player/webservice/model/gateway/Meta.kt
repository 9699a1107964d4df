/*
 * Carries the title, image URL, id, additional title and broadcast date of a gateway response
 * across Parcel. It writes the four strings and then the date as a Serializable, with no presence
 * flags, because writeString and writeSerializable already record null.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gateway webservice model that contains all meta data structure.
 */
data class Meta constructor(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("image_url")
        var imageUrl: String? = null,
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("additional_title")
        val additionalTitle: String? = null,
        @SerializedName("broadcasted_at")
        var broadcasted_at: Date? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(imageUrl)
        out.writeString(id)
        out.writeString(additionalTitle)
        out.writeSerializable(broadcasted_at)
    }

    class Creator : Parcelable.Creator<Meta> {
        /**
         * Reads in the same order as writeToParcel; a null date comes back as null through the
         * Date? cast.
         */
        override fun createFromParcel(parcel: Parcel): Meta {
            return Meta(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Meta> = Creator()
    }
}
