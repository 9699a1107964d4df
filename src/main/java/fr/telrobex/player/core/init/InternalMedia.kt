/*
 * Holds one media item's identity, URLs, timing, timeshift segments, highlights, token, workflow,
 * type and license data, and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed sequence, and Creator reads them back in that same
 * sequence, so the two must change together.
 */
package fr.telrobex.player.core.init

import android.os.Parcel
import android.os.Parcelable
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.HighlightList
import java.util.Date
import java.util.UUID

data class InternalMedia(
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
    var type: FtvMedia.Type = FtvMedia.Type.ID,
    var licenseKey: ByteArray? = null,
    var expirationDate: Date? = null
) : Parcelable {

    /**
     * Any write that is added, removed or reordered must be mirrored in createFromParcel, or every
     * later read lands on the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(contentId)
        parcel.writeString(url)
        parcel.writeString(originalManifestUrl)
        parcel.writeInt(duration)
        // Stored as 1 or 0, and the reader maps any nonzero int back to true.
        parcel.writeInt(if (live) 1 else 0)
        // Nullable parcelables are preceded by a presence flag (1 = present, 0 = null)
        segmentList?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        highlightList?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(token)
        parcel.writeString(workflow)
        // The enum travels by name and comes back through valueOf, which throws if the name no
        // longer matches a constant.
        parcel.writeString(type.name)
        parcel.writeByteArray(licenseKey)
        parcel.writeSerializable(expirationDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<InternalMedia> {
        override fun createFromParcel(parcel: Parcel): InternalMedia {
            // Arguments are positional and follow the write order. The id is taken from the
            // parcel, so a copy keeps the original UUID instead of getting a new random default.
            return InternalMedia(
                parcel.readSerializable() as UUID,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) TimeshiftSegmentList.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) HighlightList.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString()!!,
                FtvMedia.Type.valueOf(parcel.readString()!!),
                parcel.createByteArray(),
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<InternalMedia?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is how the framework finds it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InternalMedia> = Creator()
    }
}
