package fr.telrobex.player.webservice.model.geo

import fr.telrobex.player.util.InternalApi

import xe.c_2

/**
 * countryCode is nullable, so callers must handle a missing code.
 */
@InternalApi
data class GeoInfo(@c_2("country_code") val countryCode: String?)
