package fr.telrobex.player.ads

import android.os.Parcel
import android.os.Parcelable

/** The ads a video allows: all of them, all but the preroll, or none. */
class AdsConfig(var adsOption: AdsOption? = AdsOption.ALL) : Parcelable {

    enum class AdsOption { ALL, NO_PREROLL, NONE }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(adsOption?.name)
    }

    companion object {
        /** Without an option a video takes ads. */
        fun isAdsEnabled(option: AdsOption?): Boolean = option != AdsOption.NONE

        fun isAdsPrerollEnabled(option: AdsOption?): Boolean = isAdsEnabled(option) && option != AdsOption.NO_PREROLL

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdsConfig> {
            override fun createFromParcel(parcel: Parcel) =
                AdsConfig(parcel.readString()?.let { AdsOption.valueOf(it) })

            override fun newArray(size: Int): Array<AdsConfig?> = arrayOfNulls(size)
        }
    }
}
