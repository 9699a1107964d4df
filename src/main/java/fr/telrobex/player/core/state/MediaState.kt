/*
 * Enumerates the four internal states a piece of media can be in.
 */
package fr.telrobex.player.core.state

internal enum class MediaState {
    COMPLETED,
    PLAYING,
    PAUSED,
    STOPPED
}
