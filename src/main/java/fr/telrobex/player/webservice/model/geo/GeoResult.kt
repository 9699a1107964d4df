/*
 * Wraps an optional GeoResponse, which Gson maps by the property name reponse.
 */
package fr.telrobex.player.webservice.model.geo

import fr.telrobex.player.util.InternalApi

@InternalApi
data class GeoResult(val reponse: GeoResponse?)
