/*
 * Describes accessibility actions for tracking: showing with the audio and subtitle track counts,
 * picking an audio or subtitle track (possibly null) with its origin, or opening settings.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class AccessibilityAction {
    class SHOW(val audioTrackNb: Int, val subtitleTrackNb: Int) : AccessibilityAction()
    class AUDIO(val track: TrackFormat?, val actionOrigin: ActionOrigin) : AccessibilityAction()
    class SUBTITLE(val track: TrackFormat?, val actionOrigin: ActionOrigin) : AccessibilityAction()
    object SETTINGS : AccessibilityAction()
}
