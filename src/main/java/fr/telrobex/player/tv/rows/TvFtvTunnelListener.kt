package fr.telrobex.player.tv.rows

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession

/**
 * Implemented by the host to feed the tunnel grid: row count, row titles and videos, and previous
 * or next navigation, which returns null when there is no neighbour.
 */
interface TvFtvTunnelListener {

    /**
     * Return the presenter that hold videos data
     */
    val tvTunnelPresenter: TvTunnelPresenter

    /**
     * Return the number of rows to display in the grid
     */
    val numberOfRow: Int

    /**
     * Return title for [row]
     */
    fun getHeaderTitle(row: Int): String?
    /**
     * Pass a video of [tvTunnelPresenter] and return the previous video if any
     */
    fun getPreviousVideo(current: FtvVideo): FtvVideoSession?

    /**
     * Pass a video of [tvTunnelPresenter] and return the next video if any
     */
    fun getNextVideo(current: FtvVideo): FtvVideoSession?

    /**
     * Method called when an item of the [tvTunnelPresenter] is clicked
     */
    fun onItemClicked(video: FtvVideo)

    /**
     * Get a list of videos for a given [row], with [current] the current video
     */
    fun getVideosList(row: Int, current: FtvVideo): List<FtvVideo>
}
