/*
 * Holds the playback details of one video, read by Gson from the JSON keys named in
 * @SerializedName, and lets them pass between Android components as a Parcelable. writeToParcel
 * writes the fields in declaration order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Booleans travel as 1 or 0 ints, and each nullable
 * nested object or list is preceded by a 0/1 presence marker, so writer and reader must always
 * change together.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("workflow")
    val workflow: String,
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("is_live")
    val isLive: Boolean = false,
    @SerializedName("is_highlightable")
    val isHighlightable: Boolean = false,
    @SerializedName("spritesheets")
    val spriteSheets: List<SpriteSheet>? = null,
    @SerializedName("drm_type")
    val drmType: String?,
    @SerializedName("dai_type")
    val daiType: String?,
    @SerializedName("license_type")
    val licenseType: String?,
    @SerializedName("format")
    val format: String?,
    @SerializedName("code_erreur")
    val codeErreur: String?,
    @SerializedName("offline_rights")
    val hasOfflineRights: Boolean = false,
    @SerializedName("url")
    var url: String?,
    @SerializedName("CERT")
    val cert: String?,
    @SerializedName("embed")
    val isEmbed: Boolean = false,
    @SerializedName("token")
    var token: String?,
    @SerializedName("timeshiftable")
    val timeshiftable: String?,
    @SerializedName("coming_next")
    val comingNext: SkipSection?,
    @SerializedName("offline")
    val offline: Offline?,
    @SerializedName("skip_intro")
    val skipIntro: SkipSection?,
    @SerializedName("previously")
    val skipRecap: SkipSection?
) : Parcelable {


    /**
     * Reads values in the exact order writeToParcel writes them. A parcel written by any other
     * sequence gives shifted or garbled fields. A null workflow makes the !! throw.
     */
    private constructor(parcel: Parcel) : this(
        workflow = parcel.readString()!!,
        duration = parcel.readInt(),
        isLive = parcel.readInt() != 0,
        isHighlightable = parcel.readInt() != 0,
        spriteSheets = if(parcel.readInt() == 0) null else Array(
            parcel.readInt(),
            { SpriteSheet.CREATOR.createFromParcel(parcel) }).toList(),
        drmType = parcel.readString(),
        daiType = parcel.readString(),
        licenseType = parcel.readString(),
        format = parcel.readString(),
        codeErreur = parcel.readString(),
        hasOfflineRights = parcel.readInt() != 0,
        url = parcel.readString(),
        cert = parcel.readString(),
        isEmbed = parcel.readInt() != 0,
        token = parcel.readString(),
        timeshiftable = parcel.readString(),
        comingNext = if (parcel.readInt() == 0) null else SkipSection.CREATOR.createFromParcel(parcel),
        offline = if (parcel.readInt() == 0) null else Offline.CREATOR.createFromParcel(parcel),
        skipIntro = if (parcel.readInt() == 0) null else SkipSection.CREATOR.createFromParcel(parcel),
        skipRecap = if (parcel.readInt() == 0) null else SkipSection.CREATOR.createFromParcel(parcel)
    )

    /**
     * Each boolean is written as an int, 1 for true and 0 for false, because the constructor
     * decodes any nonzero value as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(workflow)
        parcel.writeInt(duration)
        parcel.writeInt(if (isLive) 1 else 0)
        parcel.writeInt(if (isHighlightable) 1 else 0)
        // Writes a 1 marker, then the size, then each element, which is the layout the constructor
        // reads back into a list.
        if (spriteSheets != null) {
            parcel.writeInt(1)
            parcel.writeInt(spriteSheets!!.size)
            for (sprite in spriteSheets!!) {
                sprite.writeToParcel(parcel, flags)
            }
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(drmType)
        parcel.writeString(daiType)
        parcel.writeString(licenseType)
        parcel.writeString(format)
        parcel.writeString(codeErreur)
        parcel.writeInt(if (hasOfflineRights) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(cert)
        parcel.writeInt(if (isEmbed) 1 else 0)
        parcel.writeString(token)
        parcel.writeString(timeshiftable)
        // The four nested sections below share one pattern: 0 alone for null, or 1 followed by the
        // object's own parcel data.
        if (comingNext == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            comingNext.writeToParcel(parcel, flags)
        }
        if (offline == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            offline.writeToParcel(parcel, flags)
        }
        if (skipIntro == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            skipIntro.writeToParcel(parcel, flags)
        }
        if (skipRecap == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            skipRecap.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because this object adds no special contents, such as file descriptors, to the
     * parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    internal companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
            override fun createFromParcel(source: Parcel): Video {
                return Video(source)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }
}
