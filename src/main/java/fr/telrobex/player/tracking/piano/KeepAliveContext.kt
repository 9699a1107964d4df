/*
 * Minimal event context holding just a video and a nullable playback position.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEventContext

private class KeepAliveContext(
    override val video: FtvVideo,
    override val position: Int?,
) : FtvPlayerTrackEventContext
