package fr.telrobex.player.webservice.model.gateway

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represents an error response from the Gateway webservice.
 */
data class ErrorResponse(
    @SerializedName("id")
    @Expose
    var id: String? = null,

    @SerializedName("code")
    @Expose
    var code: Int? = null,

    @SerializedName("message")
    @Expose
    var message: String? = null,

    @SerializedName("can_retry")
    @Expose
    var canRetry: Boolean = false,

    @SerializedName("show_code")
    @Expose
    var showCode: Boolean = false
)
