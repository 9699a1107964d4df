package fr.telrobex.player.webservice.model.highlights

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import xe.c_2

data class Highlight(
        @c_2("highlighted_at") val highlightedAt: Date?,
        @c_2("event_name") val eventName: String?,
        @c_2("title") val title: String?,
        @c_2("editorial_title") val editorialTitle: String?,
        @c_2("image_url") val imageUrl: String?,
        @c_2("category") val category: String?,
        @c_2("sub_category") val subCategory: String?
) : Parcelable {
        /**
         * Nothing written here is a file descriptor, so no content flags are reported.
         */
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // The write order must match the read order in createFromParcel, because Parcel
                // stores values by position, not by name.
                out.writeSerializable(highlightedAt)
                out.writeString(eventName)
                out.writeString(title)
                out.writeString(editorialTitle)
                out.writeString(imageUrl)
                out.writeString(category)
                out.writeString(subCategory)
        }

        companion object CREATOR : Parcelable.Creator<Highlight> {
                override fun createFromParcel(parcel: Parcel): Highlight {
                        // A null highlightedAt written with writeSerializable reads back as null.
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
