/*
 * Holds one ad within an avail: its identifiers, media files and tracking events, with start and
 * duration given both as text and as seconds.
 */
package fr.telrobex.player.webservice.model.mediatailor

import fr.telrobex.player.util.InternalApi

@InternalApi
data class Ad(
    val adId: String,
    val adParameters: String,
    val adSystem: String,
    val adTitle: String,
    val adVerifications: List<Any>,
    val companionAds: List<Any>,
    val creativeId: String,
    val creativeSequence: String,
    val duration: String,
    val durationInSeconds: Double,
    val extensions: List<Any>,
    val mediaFiles: MediaFiles,
    val startTime: String,
    val startTimeInSeconds: Double,
    val trackingEvents: List<TrackingEvent>,
    val vastAdId: String
)
