/*
 * Chooses the title and subtitle shown for a video by trying sources in priority order. It returns
 * the first pair with any text, or null when none has text. The sources are the EPG broadcast
 * entry, the live metadata listener, the fields set on the video itself and the gateway's
 * InfoOeuvre.
 */
package fr.telrobex.player.utils

import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre

@InternalApi
object MetadataUtils {

    /**
     * For example, pretitle News and additional title Late give News - Late, while a null or empty
     * pretitle gives just Late.
     */
    private fun buildEpgSubtitle(currentBroadcastTimes: BroadcastTime?, epgAdditionalTitle: String): String {
        return currentBroadcastTimes?.pretitle?.takeIf { it.isNotEmpty() }?.let {
            "${it} - $epgAdditionalTitle"
        } ?: epgAdditionalTitle
    }

    fun buildEpgTitles(currentBroadcastTimes: BroadcastTime?): MetadataTitles {
        return MetadataTitles(
            title = currentBroadcastTimes?.title,
            subtitle = currentBroadcastTimes?.additionalTitle?.let {
                it.takeIf { it.isNotEmpty() }?.let {
                    buildEpgSubtitle(currentBroadcastTimes, it)
                }
            } ?: currentBroadcastTimes?.editorialTitle
        )
    }

    fun getTitles(
        video: FtvVideo,
        currentBroadcastTimes: BroadcastTime?,
        liveMetadataListener: LiveMetadataListener?
    ): MetadataTitles? {
        // Live streams in AUTO timeshift mode try the EPG entry for the current broadcast first.
        if (video.isLive) {
            if (video.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO) {
                buildEpgTitles(currentBroadcastTimes).takeIf { it.isNotEmpty() }?.let {
                    return it
                }
            }
        }
        // Live streams that are not timeshiftable next try the listener's titles.
        if (video.isLive && !video.isTimeshiftable) {
            liveMetadataListener?.let { listener ->
                buildLiveListenerTitles(listener).takeIf { it.isNotEmpty() }?.let {
                    return it
                }
            }
        }
        buildIntegratorTitles(video).takeIf { it.isNotEmpty() }?.let {
            return it
        }
        // Gateway titles are used only for MANUAL timeshift or non-live videos, so a live stream
        // in any other mode never reaches them.
        if (video.infoOeuvre?.timeshiftMode == InfoOeuvre.TimeshiftMode.MANUAL || !video.isLive) {
            buildGatewayTitles(video.infoOeuvre).takeIf { it.isNotEmpty() }?.let {
                return it
            }
        }
        return null
    }

    private fun buildIntegratorTitles(video: FtvVideo): MetadataTitles {
        return MetadataTitles(title = video.title, subtitle = video.additionalTitle)
    }

    private fun buildGatewayTitles(infoOeuvre: InfoOeuvre?): MetadataTitles {
        return MetadataTitles(title = infoOeuvre?.title, subtitle = infoOeuvre?.additionalTitle)
    }

    private fun buildLiveListenerTitles(listener: LiveMetadataListener): MetadataTitles {
        return MetadataTitles(title = listener.title, subtitle = listener.additionalTitle)
    }
}
