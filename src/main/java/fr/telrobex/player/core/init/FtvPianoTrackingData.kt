/*
 * Holds tracking context as mutable fields and copies it to and from an Android Parcel.
 * createFromParcel must read fields in exactly the order writeToParcel writes them.
 */
package fr.telrobex.player.core.init

import android.os.Parcel
import android.os.Parcelable

data class FtvPianoTrackingData(
    var page: String = "",
    var pageType: String = "",
    var zone: String = "",
    var originPage: String = "",
    var originPageType: String = "",
    var visitorLoginStatus: Boolean? = null,
    var positionVignette: String = "",
    var contentId: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(page)
        out.writeString(pageType)
        out.writeString(zone)
        out.writeString(originPage)
        out.writeString(originPageType)
        // The nullable boolean takes one or two ints. Null writes 0; otherwise the block writes 1
        // itself and returns the value the outer call writes, so true becomes 1, 1 and false
        // becomes 1, 0.
        out.writeInt(visitorLoginStatus.let {
            if (it == null) 0
            else {
                out.writeInt(1)
                if (it) 1 else 0
            }
        })
        out.writeString(positionVignette)
        out.writeString(contentId)
    }

    companion object CREATOR : Parcelable.Creator<FtvPianoTrackingData> {
        override fun createFromParcel(parcel: Parcel): FtvPianoTrackingData {
            // The non-null assertions rely on every string field having been written non-null. The
            // login status reads a second int only when the first is non-zero.
            return FtvPianoTrackingData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FtvPianoTrackingData?> {
            return arrayOfNulls(size)
        }
    }
}
