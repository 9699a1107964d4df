/*
 * Contract for loading content of an FtvVideo for a country code, plus nullable broadcast-time and
 * highlight lookups; the broadcast-time lookup also receives an EpgRequestState.
 */
package fr.telrobex.player.core.scheduler

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.HighlightList

interface ContentRetriever {
    var countryCode: String
    suspend fun retrieve(ftvVideo: FtvVideo, countryCode: String)
    suspend fun retrieveBroadcastTimes(ftvVideo: FtvVideo, epgRequestState: EpgRequestState): TimeshiftSegmentList?
    suspend fun retrieveHighlights(ftvVideo: FtvVideo): HighlightList?
}
