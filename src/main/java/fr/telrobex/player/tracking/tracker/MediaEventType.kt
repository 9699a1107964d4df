/*
 * Playback lifecycle events for tracking. Most are stateless objects, while PAUSED records its
 * PauseCause and SESSION_UPDATED carries an info string.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class MediaEventType {
    object RESUMED : MediaEventType()
    class PAUSED(val pauseCause: PauseCause) : MediaEventType()
    object STARTED : MediaEventType()
    object STOPPED : MediaEventType()
    object COMPLETED : MediaEventType()
    class SESSION_UPDATED(val info: String) : MediaEventType()
    object BACK_ARROW_PRESSED : MediaEventType()
}
