/*
 * Holds an optional purpose record mapped by Gson from JSON keys. isSpecialFeature is a transient
 * field, so Gson neither reads nor writes it.
 */
package app.consent.ui

import com.google.gson.annotations.SerializedName

data class InternalPurpose(
    @SerializedName("id") val id: String? = null,
    @SerializedName("iabId") val iabId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("descriptionLegal") val descriptionLegal: String? = null,
    @Transient val isSpecialFeature: Boolean? = null
)
