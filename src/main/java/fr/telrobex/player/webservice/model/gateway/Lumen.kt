/*
 * Parcelable gateway model holding a Lumen flag, content id, property and license.
 */
package fr.telrobex.player.webservice.model.gateway

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only enabled and contentId are var, so those two can change after creation.
 */
@Parcelize
data class Lumen(
    @SerializedName("enabled")
    var enabled: Boolean? = false,
    @SerializedName("content_id")
    var contentId: String? = null,
    @SerializedName("property")
    val property: String? = null,
    @SerializedName("license")
    val license: String? = null
) : Parcelable
