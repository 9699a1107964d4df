/*
 * Gson-parsed token reply; the token is declared non-null, while the expiration date may be
 * absent.
 */
package fr.telrobex.player.webservice.model.gateway

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TokenResponse(
    @SerializedName("token") val token: String,
    @SerializedName("expiration_date") val expirationDate: Date?
)
