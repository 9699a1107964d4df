/*
 * Carries one skip marker from the gateway JSON into the app. Its three nullable numbers are
 * parcelled with writeValue and read back by CREATOR in the same order.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A marker of the gateway (skip intro, skip recap, coming next): starts at timecode and lasts
 * duration, both in seconds; the button hides itself after timeBeforeDismiss seconds.
 */
data class SkipSection(
    @SerializedName("timecode") val timecode: Float?,
    @SerializedName("duration") val duration: Float?,
    @SerializedName("time_before_dismiss") val timeBeforeDismiss: Int?,
) : Parcelable {

    /**
     * True as soon as any of the three is missing: timecode 12.5, duration 30 and
     * timeBeforeDismiss null give true, and only all three set give false.
     */
    fun areFieldsNull(): Boolean = timecode == null || duration == null || timeBeforeDismiss == null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(timecode)
        out.writeValue(duration)
        out.writeValue(timeBeforeDismiss)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SkipSection> {
            // Order must match writeToParcel: timecode, then duration, then timeBeforeDismiss.
            override fun createFromParcel(parcel: Parcel) = SkipSection(
                parcel.readValue(Float::class.java.classLoader) as Float?,
                parcel.readValue(Float::class.java.classLoader) as Float?,
                parcel.readValue(Int::class.java.classLoader) as Int?,
            )

            override fun newArray(size: Int): Array<SkipSection?> = arrayOfNulls(size)
        }
    }
}
