/*
 * Holds two URLs: the stream manifest and its tracking data.
 */
package fr.telrobex.player.webservice.model.mediatailor

import fr.telrobex.player.util.InternalApi

@InternalApi
data class MediaTailorInitResponse(
    val manifestUrl: String,
    val trackingUrl: String
)
