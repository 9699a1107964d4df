/*
 * Describes a grid of thumbnail images received as JSON: its size, line and column counts, an
 * interval and the image URLs, plus a check that all of them are present. It uses the same Parcel
 * scheme as the other gateway models. Each nullable number is written as an int flag (0 for null,
 * 1 for present) followed by the value. createFromParcel reads them back in the same order, so
 * adding or reordering a field means changing both sides.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import fr.telrobex.player.util.InternalApi

@InternalApi
data class SpriteSheet(
    @SerializedName("width") var width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("lines") val lineCount: Int?,
    @SerializedName("columns") val columnCount: Int?,
    @SerializedName("interval") val interval: Float?,
    @SerializedName("images") val imageUrlList: List<String>? = null
) : Parcelable {

    /**
     * This is false if any of the five numbers is null, or if the URL list is null or empty. An
     * empty list gives false, and a null list makes the comparison with true fail.
     */
    val isNotEmpty: Boolean
        get() = width != null && height != null && lineCount != null && columnCount != null && interval != null &&
            imageUrlList?.isNotEmpty() == true

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (width != null) {
            out.writeInt(1)
            // width is a var, so Kotlin cannot smart-cast it after the null check, and !! is
            // needed here.
            out.writeInt(width!!)
        } else {
            out.writeInt(0)
        }
        if (height != null) {
            out.writeInt(1)
            out.writeInt(height)
        } else {
            out.writeInt(0)
        }
        if (lineCount != null) {
            out.writeInt(1)
            out.writeInt(lineCount)
        } else {
            out.writeInt(0)
        }
        if (columnCount != null) {
            out.writeInt(1)
            out.writeInt(columnCount)
        } else {
            out.writeInt(0)
        }
        if (interval != null) {
            out.writeInt(1)
            out.writeFloat(interval)
        } else {
            out.writeInt(0)
        }
        out.writeStringList(imageUrlList)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpriteSheet> = object : Parcelable.Creator<SpriteSheet> {
            override fun createFromParcel(parcel: Parcel) = SpriteSheet(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.createStringArrayList()
            )

            override fun newArray(size: Int): Array<SpriteSheet?> = arrayOfNulls(size)
        }
    }
}
