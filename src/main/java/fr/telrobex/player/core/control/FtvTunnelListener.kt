package fr.telrobex.player.core.control

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.ui.display.TunnelAdapter

interface FtvTunnelListener {

    /**
     * Nullable, so callers must handle a video that has no position in the tunnel.
     */
    fun getVideoPosition(video: FtvVideo): Int?

    /**
     * Get the video session for the given position
     * @param videoPosition position of current video
     * @return the video session
     */
    fun getVideoSession(videoPosition: Int): FtvVideoSession?

    /**
     * Get the number of videos in the tunnel
     */
    fun getTunnelSize(): Int

    /**
     * Optional: unless overridden, no adapter is provided.
     */
    fun getAdapter(): TunnelAdapter? {
        return null
    }

    /**
     * Null by default means no stored preference; the default save does nothing.
     */
    fun isAutoPlayNextVideo() : Boolean? = null

    fun saveAutoPlayNextVideo(isAutoplayNextVideo : Boolean) {}
}
