/*
 * Lists the transport commands that MediaSessionManager forwards to its listener as discrete
 * actions.
 */
package fr.telrobex.player.core.video.player.mediasession

enum class MediaSessionAction {
    PLAY, PAUSE, NEXT, PREVIOUS
}
