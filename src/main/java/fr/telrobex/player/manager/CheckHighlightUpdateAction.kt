/*
 * Passes the video's current highlight list to the manager listener's onHighlightUpdated callback.
 */
package fr.telrobex.player.manager

import fr.telrobex.player.core.init.FtvVideo

internal class CheckHighlightUpdateAction(
    private val manager: FtvPlayerManager,
    private val video: FtvVideo
) {
    fun run() = manager.listener.onHighlightUpdated(video.highlightList)
}
