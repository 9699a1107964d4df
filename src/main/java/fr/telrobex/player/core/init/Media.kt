/*
 * Holds one playable media item and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads
 * them back in exactly that order, so the two must always be changed together. Each nullable
 * nested list is preceded by an int flag: 1 when the list follows, 0 when it is absent.
 */
package fr.telrobex.player.core.init

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.HighlightList
import java.util.Date
import java.util.UUID

/**
 * Each Media built with the default id gets a fresh random UUID.
 */
data class Media(
    val id: UUID = UUID.randomUUID(),
    var contentId: String? = null,
    var url: String? = null,
    var originalManifestUrl: String? = null,
    var duration: Int = 0,
    var live: Boolean = false,
    var segmentList: TimeshiftSegmentList? = null,
    var highlightList: HighlightList? = null,
    var token: String? = null,
    var workflow: String = "",
    var type: FtvVideo.Type = FtvVideo.Type.ID,
    var licenseKey: ByteArray? = null,
    var expirationDate: Date? = null,
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(id)
        out.writeString(contentId)
        out.writeString(url)
        out.writeString(originalManifestUrl)
        out.writeInt(duration)
        // Booleans are stored as 1 or 0. The reader treats any non-zero value as true.
        out.writeInt(if (live) 1 else 0)
        // The flag tells the reader whether a TimeshiftSegmentList follows or whether to return
        // null without reading further.
        segmentList?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        highlightList?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(token)
        out.writeString(workflow)
        // The enum is stored by name. On reading, valueOf throws if the name is not a constant of
        // FtvVideo.Type.
        out.writeString(type.name)
        // A null array is written as length -1, which createByteArray reads back as null.
        out.writeByteArray(licenseKey)
        out.writeSerializable(expirationDate)
    }

    class Creator : Parcelable.Creator<Media> {

        @SuppressLint("ParcelClassLoader")
        override fun createFromParcel(parcel: Parcel): Media =
            Media(
                id = parcel.readSerializable() as UUID,
                contentId = parcel.readString(),
                url = parcel.readString(),
                originalManifestUrl = parcel.readString(),
                duration = parcel.readInt(),
                live = (parcel.readInt() != 0),
                segmentList = if (parcel.readInt() == 0) null else TimeshiftSegmentList.CREATOR.createFromParcel(parcel),
                highlightList = if (parcel.readInt() == 0) null else HighlightList.CREATOR.createFromParcel(parcel),
                token = parcel.readString(),
                workflow = parcel.readString()!!,
                type = FtvVideo.Type.valueOf(parcel.readString()!!),
                licenseKey = parcel.createByteArray(),
                expirationDate = parcel.readSerializable() as Date?,
            )

        override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = Creator()
    }
}
