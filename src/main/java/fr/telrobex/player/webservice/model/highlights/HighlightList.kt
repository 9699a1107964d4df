/*
 * Holds a batch of highlights with two optional timing values and makes it Parcelable. Each
 * property is written as an int presence flag, 1 or 0, followed by its value only when present.
 * createFromParcel reads the flags in the same order to restore nulls.
 */
package fr.telrobex.player.webservice.model.highlights

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class HighlightList(
    var highlights: List<Highlight>? = emptyList(),
    var timeDelay: Long? = 0,
    var lastRequestTime: Long?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HighlightList> {
        override fun createFromParcel(parcel: Parcel): HighlightList {
            return HighlightList(
                    parcel.readInt().let {
                        if (it == 0) null
                        else {
                            ArrayList<Highlight>().apply {
                                val listSize = parcel.readInt()
                                // Each Highlight is read through its own CREATOR, matching the
                                // highlight.writeToParcel calls; a two-item list is stored as 1,
                                // 2, then two highlights.
                                repeat(listSize) { add(Highlight.CREATOR.createFromParcel(parcel)) }
                            }
                        }
                    },
                    parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                    parcel.readInt().let { if (it != 0) parcel.readLong() else null }
            )
        }

        override fun newArray(size: Int): Array<HighlightList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the flag 0 with no size, while an empty list writes 1 then 0.
        highlights?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { highlight -> highlight.writeToParcel(parcel, flags) }
        } ?: run { parcel.writeInt(0) }
        timeDelay?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }
        lastRequestTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }
    }
}
