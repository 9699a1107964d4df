/*
 * Holds a video's analytics markers as Gson reads them from the gateway JSON, matching each
 * property to its snake_case key, and carries them between Android components as a Parcelable.
 * writeToParcel and CREATOR must walk the thirteen fields in exactly the same order, because a
 * parcel stores bare values with no names. Adding a field means inserting it at the same position
 * in both.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Piano Analytics markers of a video, as the gateway sends them. */
data class Piano(
    @SerializedName("id_site") val idSite: Int?,
    @SerializedName("server") val server: String?,
    @SerializedName("is_tracking_enabled") val isTrackingEnabled: Boolean?,
    @SerializedName("content_type") val contentType: String?,
    @SerializedName("content_status") val contentStatus: String?,
    @SerializedName("channel") val channel: String?,
    @SerializedName("program_name") val programName: String?,
    @SerializedName("video_category") val videoCategory: String?,
    @SerializedName("video_sub_category") val videoSubCategory: String?,
    @SerializedName("video_title") val videoTitle: String?,
    @SerializedName("video_factory_id") val videoFactoryId: String?,
    @SerializedName("season") val season: String?,
    @SerializedName("diffusion_date") val diffusionDate: String?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // idSite and isTrackingEnabled go through writeValue, which tags each value with its type,
        // so a null Int or Boolean comes back as null rather than as a default.
        out.writeValue(idSite); out.writeString(server); out.writeValue(isTrackingEnabled)
        out.writeString(contentType); out.writeString(contentStatus); out.writeString(channel)
        out.writeString(programName); out.writeString(videoCategory); out.writeString(videoSubCategory)
        out.writeString(videoTitle); out.writeString(videoFactoryId); out.writeString(season)
        out.writeString(diffusionDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Piano> {
            // Reads by position: the third value read is isTrackingEnabled only because it was the
            // third one written.
            override fun createFromParcel(p: Parcel) = Piano(
                p.readValue(Int::class.java.classLoader) as Int?, p.readString(), p.readValue(Boolean::class.java.classLoader) as Boolean?,
                p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
                p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
            )

            override fun newArray(size: Int): Array<Piano?> = arrayOfNulls(size)
        }
    }
}
