// Stand-in for the Didomi SDK's io.didomi.sdk.purpose.common.model.PurposeCategory: not served by the registry.
// A node of the preferences' category tree, read from didomi_config.json ("preferences.categories").
package io.didomi.sdk.purpose.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class PurposeCategory(
    @SerializedName("id") val id: String = "",
    @SerializedName("purposeId") val purposeId: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("name") val name: Map<String, String> = emptyMap(),
    @SerializedName("description") val description: Map<String, String> = emptyMap(),
    @SerializedName("type") val typeAsString: String = "",
    @SerializedName("children") val children: MutableList<PurposeCategory> = mutableListOf(),
) : Parcelable {
    enum class Type(val value: String) {
        Purpose("purpose"), Category("category"), Unknown("unknown");

        companion object {
            fun fromString(value: String): Type =
                values().firstOrNull { it.value == value.lowercase(Locale.ENGLISH) } ?: Unknown
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(com.google.gson.Gson().toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<PurposeCategory> {
        override fun createFromParcel(source: Parcel): PurposeCategory =
            com.google.gson.Gson().fromJson(source.readString(), PurposeCategory::class.java)
        override fun newArray(size: Int): Array<PurposeCategory?> = arrayOfNulls(size)
    }
}
