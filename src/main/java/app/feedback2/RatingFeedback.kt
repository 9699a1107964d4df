/*
 * Holds a feedback rating, an abandoned page index and a sent flag, and carries them through
 * Android parcels.
 */
package app.feedback2

import android.os.Parcel
import android.os.Parcelable

class RatingFeedback(
    private val rating: Int,
    private val abandonPageIndex: Int,
    private val isSent: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rating)
        parcel.writeInt(abandonPageIndex)
        // The boolean goes in as 1 or 0; createFromParcel reads the three ints in this same order,
        // treating any nonzero as true.
        parcel.writeInt(if (isSent) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RatingFeedback> {
            override fun createFromParcel(parcel: Parcel) = RatingFeedback(
                rating = parcel.readInt(),
                abandonPageIndex = parcel.readInt(),
                isSent = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<RatingFeedback?> = arrayOfNulls(size)
        }
    }

}
