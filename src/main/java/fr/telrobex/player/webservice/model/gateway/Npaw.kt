/*
 * Holds string fields that Gson fills from the JSON keys named in each @SerializedName, and lets
 * the object be passed between Android components as a Parcelable. writeToParcel writes all
 * eighteen strings in declaration order. Creator.createFromParcel reads them back in the same
 * order and passes them by position to the constructor, so the two sequences must stay in step.
 * The CREATOR companion field is where the Parcelable framework finds the Creator.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Npaw(
    @SerializedName("title") var title: String?,
    @SerializedName("title_episode") var titleEpisode: String?,
    @SerializedName("program") var program: String?,
    @SerializedName("season") var season: String?,
    @SerializedName("content_id") var contentId: String?,
    @SerializedName("drm_type") var drmType: String?,
    @SerializedName("channel") var channel: String?,
    @SerializedName("content_type") var contentType: String?,
    @SerializedName("content_genre") var contentGenre: String?,
    @SerializedName("app_version") var appVersion: String?,
    @SerializedName("customDimension1") var customDimension1: String?,
    @SerializedName("customDimension2") var customDimension2: String?,
    @SerializedName("customDimension3") var customDimension3: String?,
    @SerializedName("customDimension4") var customDimension4: String?,
    @SerializedName("customDimension5") var customDimension5: String?,
    @SerializedName("customDimension6") var customDimension6: String?,
    @SerializedName("customDimension7") var customDimension7: String?,
    @SerializedName("customDimension8") var customDimension8: String?
): Parcelable {

    /**
     * Parcel.writeString accepts null, so any field missing from the JSON comes back as null. If a
     * field is added, removed or moved here, createFromParcel needs the same change, or every
     * later field would be read into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(titleEpisode)
        parcel.writeString(program)
        parcel.writeString(season)
        parcel.writeString(contentId)
        parcel.writeString(drmType)
        parcel.writeString(channel)
        parcel.writeString(contentType)
        parcel.writeString(contentGenre)
        parcel.writeString(appVersion)
        parcel.writeString(customDimension1)
        parcel.writeString(customDimension2)
        parcel.writeString(customDimension3)
        parcel.writeString(customDimension4)
        parcel.writeString(customDimension5)
        parcel.writeString(customDimension6)
        parcel.writeString(customDimension7)
        parcel.writeString(customDimension8)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Npaw> {
        override fun createFromParcel(parcel: Parcel): Npaw {
            // The reads are matched to constructor parameters by position only, in the order
            // writeToParcel wrote them. For example, the fifth readString fills contentId because
            // contentId is the fifth string written.
            return Npaw(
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
                parcel.readString()
            )
        }

        /**
         * Android calls this when it unparcels arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Npaw?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Npaw> = Creator()
    }
}
