/*
 * Pairs a duration with the broadcast times parsed from the programs JSON field, and exposes the
 * time of the first entry's date. The list is written to the Parcel by hand: a presence flag, then
 * its size, then each BroadcastTime written inline. createFromParcel rebuilds the list in that
 * order using BroadcastTime.CREATOR.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TimeshiftSegment(
        @SerializedName("duration") val duration: Int?,
        @SerializedName("programs") val broadcastTimes: List<BroadcastTime>?) : Parcelable {

    /**
     * This is null when the list is null or empty, or when its first entry has no date.
     */
    val time: Long? get() = broadcastTimes?.firstOrNull()?.date?.time

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (duration != null) {
            out.writeInt(1)
            out.writeInt(duration)
        } else {
            out.writeInt(0)
        }
        if (broadcastTimes != null) {
            out.writeInt(1)
            out.writeInt(broadcastTimes.size)
            for (el in broadcastTimes) {
                el.writeToParcel(out, flags)
            }
        } else {
            out.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeshiftSegment> {
            override fun createFromParcel(parcel: Parcel): TimeshiftSegment {
                val duration = if (parcel.readInt() == 0) null else parcel.readInt()
                var timees: ArrayList<BroadcastTime>? = null
                // An empty list is written as 1 and then 0, so it comes back as an empty
                // ArrayList, not as null. Each element's read must consume exactly what its
                // writeToParcel wrote.
                if (parcel.readInt() != 0) {
                    val length = parcel.readInt()
                    timees = ArrayList(length)
                    for (i in 0 until length) {
                        timees.add(BroadcastTime.CREATOR.createFromParcel(parcel))
                    }
                }

                return TimeshiftSegment(duration, timees)
            }

            override fun newArray(size: Int): Array<out TimeshiftSegment?> = arrayOfNulls(size)

        }
    }
}
