/*
 * Gson model wrapping an optional GeoInfo read from the geo_info field.
 */
package fr.telrobex.player.webservice.model.geo

import fr.telrobex.player.util.InternalApi

import com.google.gson.annotations.SerializedName

@InternalApi
data class GeoResponse(@SerializedName("geo_info") val geoInfo: GeoInfo?)
