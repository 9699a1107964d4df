/*
 * Holds a video logo given either as an Android resource id or as a URL, and parcels both values.
 */
package fr.telrobex.player.core.init

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor is private, so the public constructors set exactly one of resId or url.
 */
data class FtvVideoLogo private constructor(
		var resId: Int? = null,
		var url: String? = null
) : Parcelable {

	constructor(resId: Int) : this(resId, null)
	constructor(url: String) : this(null, url)

	constructor(parcel: Parcel) : this(
			parcel.readInt().takeIf { it != 0 },
			parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A missing resId is written as 0, and 0 reads back as null.
		parcel.writeInt(resId ?: 0)
		parcel.writeString(url)
	}

	override fun describeContents(): Int = 0

	/**
	 * The companion is named CREATOR, so it becomes the static field that Parcelable requires.
	 */
	companion object CREATOR : Parcelable.Creator<FtvVideoLogo> {
		override fun createFromParcel(parcel: Parcel): FtvVideoLogo = FtvVideoLogo(parcel)
		override fun newArray(size: Int): Array<FtvVideoLogo?> = arrayOfNulls(size)
	}
}
