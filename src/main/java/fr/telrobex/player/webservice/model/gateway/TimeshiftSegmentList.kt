/*
 * Holds timeshift segments, a flat list of broadcast times and a time delay, and carries them
 * through an Android Parcel. writeToParcel writes each list as its size followed by its items,
 * then the delay. createFromParcel reads these back in the same order, so the two methods must
 * change together.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable

data class TimeshiftSegmentList(
    var segments: List<TimeshiftSegment> = emptyList(),
    var flatBroadcastTimes: List<BroadcastTime> = emptyList(),
    var timeDelay: Long = 0
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TimeshiftSegmentList> {
        override fun createFromParcel(parcel: Parcel): TimeshiftSegmentList {
            // A count of zero skips the loop and yields an empty list.
            val segmentCount = parcel.readInt()
            val segments = mutableListOf<TimeshiftSegment>()
            for(i in 0 until segmentCount){
                segments.add(TimeshiftSegment.CREATOR.createFromParcel(parcel))
            }

            val broadcastTimeCount = parcel.readInt()
            val broadcastTimes = mutableListOf<BroadcastTime>()
            for(i in 0 until broadcastTimeCount){
                broadcastTimes.add(BroadcastTime.CREATOR.createFromParcel(parcel))
            }

            // The delay is read last, after both lists, to match the write order; reading it
            // earlier would misalign every following value.
            return TimeshiftSegmentList(segments, broadcastTimes, parcel.readLong())
        }

        override fun newArray(size: Int): Array<TimeshiftSegmentList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(segments.size)
        segments.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeInt(flatBroadcastTimes.size)
        flatBroadcastTimes.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeLong(timeDelay)
    }

}
