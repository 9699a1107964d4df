/*
 * Describes one highlight entry that Gson parses from snake_case JSON fields, and passes it
 * between Android components as a Parcelable. writeToParcel writes the date as a Serializable
 * followed by six strings. CREATOR reads them back in that same order, so the two must always
 * change together.
 */
package fr.telrobex.player.webservice.model.highlights

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import com.google.gson.annotations.SerializedName

data class Highlight(
        @SerializedName("highlighted_at") val highlightedAt: Date?,
        @SerializedName("event_name") val eventName: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("editorial_title") val editorialTitle: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("category") val category: String?,
        @SerializedName("sub_category") val subCategory: String?
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // The date goes through writeSerializable, so a null date round-trips as null and
                // is cast back to Date? on read.
                out.writeSerializable(highlightedAt)
                out.writeString(eventName)
                out.writeString(title)
                out.writeString(editorialTitle)
                out.writeString(imageUrl)
                out.writeString(category)
                out.writeString(subCategory)
        }

        companion object CREATOR : Parcelable.Creator<Highlight> {
                /**
                 * Reads the fields in exactly the order writeToParcel wrote them, since a mismatch
                 * would shift every following string.
                 */
                override fun createFromParcel(parcel: Parcel): Highlight {
                        return Highlight(
                                parcel.readSerializable() as Date?,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<Highlight?> {
                        return arrayOfNulls(size)
                }
        }
}
