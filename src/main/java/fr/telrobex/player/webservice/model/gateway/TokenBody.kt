/*
 * Gson request body for a token; each nullable field maps to the snake_case JSON key given.
 */
package fr.telrobex.player.webservice.model.gateway

import com.google.gson.annotations.SerializedName

data class TokenBody(
    @SerializedName("id") val videoId: String?,
    @SerializedName("drm_type") val drmType: String?,
    @SerializedName("license_type") val licenseType: String?
)
