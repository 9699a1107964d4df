/*
 * Holds the country code that Gson reads from the JSON field country_code.
 */
package fr.telrobex.player.webservice.model.geo

import fr.telrobex.player.util.InternalApi

import com.google.gson.annotations.SerializedName

@InternalApi
data class GeoInfo(@SerializedName("country_code") val countryCode: String?)
