/*
 * Groups the estat, piano, npaw, pub and lumen marker blocks of a gateway response and makes them
 * parcelable. The first four are written as a 0/1 presence int plus their own writeToParcel data,
 * while lumen goes through writeParcelable, so Creator must read them in the same order.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gateway webservice model that contains all markers data structure.
 */
data class Markers(
    @SerializedName("estat")
    val estat: Estat?,

    @SerializedName("piano")
    var piano: Piano?,

    @SerializedName("npaw")
    val npaw: Npaw?,

    @SerializedName("pub")
    val pub: Pub?,

    @SerializedName("lumen")
    val lumen: Lumen? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (estat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            estat.writeToParcel(out, flags)
        }

        if (piano == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // piano is a var, so !! stands in for the smart cast the compiler refuses.
            piano!!.writeToParcel(out, flags)
        }

        if (npaw == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            npaw.writeToParcel(out, flags)
        }

        if (pub == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pub.writeToParcel(out, flags)
        }

        // writeParcelable also stores the class name and handles null itself, which is why
        // readParcelable below needs Lumen's class loader.
        out.writeParcelable(lumen, flags)
    }

    class Creator : Parcelable.Creator<Markers> {
        override fun createFromParcel(parcel: Parcel): Markers {
            // The arguments are read left to right, matching the write order: estat, piano, npaw,
            // pub, lumen.
            return Markers(
                if (parcel.readInt() == 0) null else Estat.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Piano.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Npaw.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Pub.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(Lumen::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Markers?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Markers> = Creator()
    }
}
