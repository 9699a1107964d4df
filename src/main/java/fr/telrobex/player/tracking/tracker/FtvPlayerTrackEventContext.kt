/*
 * Gives the playback position and video that go with a tracking event.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.init.FtvVideo

interface FtvPlayerTrackEventContext {
    val position: Int?
    val video: FtvVideo?
}
