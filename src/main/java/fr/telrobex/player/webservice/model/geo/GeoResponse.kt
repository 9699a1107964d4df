package fr.telrobex.player.webservice.model.geo

import fr.telrobex.player.util.InternalApi

import xe.c_2

/**
 * geoInfo is nullable, so reaching countryCode needs two null checks.
 */
@InternalApi
data class GeoResponse(@c_2("geo_info") val geoInfo: GeoInfo?)
