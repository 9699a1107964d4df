/*
 * Top-level tracking data: the list of avails, each holding its ads.
 */
package fr.telrobex.player.webservice.model.mediatailor

import fr.telrobex.player.util.InternalApi

@InternalApi
data class MediaTailorTracking(
    val avails: List<Avail>
)
