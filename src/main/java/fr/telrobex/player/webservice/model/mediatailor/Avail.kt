/*
 * Groups the ads of one ad break, with the break's start and duration as text and seconds.
 */
package fr.telrobex.player.webservice.model.mediatailor

import fr.telrobex.player.util.InternalApi

@InternalApi
data class Avail(
    val ads: List<Ad>,
    val availId: String,
    val duration: String,
    val durationInSeconds: Double,
    val meta: Any,
    val startTime: String,
    val startTimeInSeconds: Double
)
