/*
 * Main video playback states that are passed to AdsPlayer.onMediaStateChanged.
 */
package fr.telrobex.player.ads

enum class MediaState {
    COMPLETED, PLAYING, PAUSED, STOPPED
}
