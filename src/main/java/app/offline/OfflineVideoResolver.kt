/*
 * Returns the downloaded video for a media id only when its offline state is COMPLETED; a missing
 * or unfinished download falls back to FtvVideo.createFromId with the same id.
 */
package app.offline

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.offline.FtvOfflineManager
import fr.telrobex.player.offline.model.FtvOfflineState

class OfflineVideoResolver(
    private val ftvOfflineManager: FtvOfflineManager
) {

    fun resolveVideo(mediaId: String): FtvVideo {
        val offlineVideo = ftvOfflineManager.getVideo(mediaId)
            ?.takeIf { it.state == FtvOfflineState.COMPLETED }
            ?.video

        return offlineVideo ?: FtvVideo.createFromId(mediaId)
    }
}
